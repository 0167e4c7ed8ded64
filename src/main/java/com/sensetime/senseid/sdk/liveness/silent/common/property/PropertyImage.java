/*
 * Builds one Base64 upload string that bundles a property record, encrypted with an embedded RSA
 * public key, together with a JPEG of the photo. rsaEncrypt turns the property bytes into RSA
 * ciphertext, and encodeBitmap writes a fixed header and a length prefix in front of that
 * ciphertext and the image, then Base64-encodes the result.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.sensetime.senseid.sdk.liveness.silent.common.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * 将属性数据加密后与照片一同编码
 */
public final class PropertyImage {
    /**
     * Encrypts data in blocks of at most 117 bytes with PKCS#1 padding and joins the cipher
     * outputs; any exception yields an empty buffer instead of throwing.
     */
    public static ByteBuffer rsaEncrypt(byte[] data) {
        try {
            String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDX5cvblqf/JLaDOLDbj3V9+UzqDhu/1762Pb7wgCeaKiYneUH/BEL81NMGHVp33ny4RLVIETCeWv05nYCuWQX9AijXkPpw9qvqE8x1nZY6wlTQM6VuBBlb1mbmWv4jSdiweGpmjBne/q087SNewCGL/MsFVmZPGfpu1QpstabmzwIDAQAB";

            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // 原始数据分段加密
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 原始数据长度
            int inputLen = data.length;
            // 提供输出流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 按照117长度来分段加密
            while (inputLen - offSet > 0) {
                // Block sizes for 300 input bytes are 117, 117 and 66, with offSet taking the
                // values 0, 117 and 234 before the loop ends at 351.
                if (inputLen - offSet > 117) {
                    cache = cipher.doFinal(data, offSet, 117);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 117;
            }

            byte[] encryptedData = out.toByteArray();
            out.close();

            // A wrapped array means array() and limit() agree, which encodeBitmap relies on when
            // it copies the result.
            return ByteBuffer.wrap(encryptedData);

        } catch (Exception e) {
            // if has err,return empty property
            return ByteBuffer.wrap(new byte[0]);
        }
    }

    public static String encodeBitmap(@Nullable Context context,
                                      @Nullable String apiKey,
                                      @NonNull String apiSecret,
                                      @NonNull String event,
                                      @NonNull JSONObject userInfo,
                                      Bitmap photo,
                                      int quality,
                                      boolean addLiveness) {
        // The four ASCII bytes "STID" fill this buffer exactly.
        ByteBuffer header = ByteBuffer.allocate(4);
        header.put("STID".getBytes(Charset.forName("UTF-8")));

        // The property string is turned into bytes with the platform default charset.
        byte[] propertyData = Properties.getInstance().build(context, apiKey, apiSecret, event, userInfo, addLiveness).getBytes();
        ByteBuffer propertyEncryptData = rsaEncrypt(propertyData);
        // The length prefix is little-endian and counts only the encrypted bytes; it is 0 if
        // encryption failed.
        ByteBuffer propertyLength = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(propertyEncryptData.limit());
        ByteBuffer photoData = ByteBuffer.wrap(ImageUtil.bitmapToJpeg(photo, quality));

        // 最终数据
        ByteBuffer data = ByteBuffer.allocate(propertyEncryptData.limit() + 8 + photoData.limit());

        data.put(header.array()).put(propertyLength.array()).put(propertyEncryptData.array()).put(photoData.array());

        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(data.array(), Base64.NO_WRAP);
    }
}
