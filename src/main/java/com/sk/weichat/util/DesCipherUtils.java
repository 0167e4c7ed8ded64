/*
 * Encrypts and decrypts strings with Triple-DES in CBC mode with PKCS5 padding; ciphertext travels
 * as Base64 text through Base64Coder. Both methods share the same static IV and use only the first
 * 24 characters of the key, so decryption only succeeds with a key sharing that prefix.
 */
package com.sk.weichat.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherUtils {
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    //加密
    public static String encryptDesEde(String encryptStr, String mKey) throws Exception {
        // Throws StringIndexOutOfBoundsException for keys under 24 characters; getBytes uses the
        // default charset, so the key is 24 bytes only if each character encodes to one byte.
        String mmKey = mKey.substring(0, 24);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(mmKey.getBytes(), "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal(encryptStr.getBytes());
        String encryptedString = Base64Coder.encode(encryptedData);
        return encryptedString;
    }

    //解密
    public static String decryptDesEde(String decryptStr, String mKey) throws Exception {
        String nKey = mKey.substring(0, 24);
        Base64Coder base64 = new Base64Coder();
        byte[] encryptedData = base64.decode(decryptStr);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(nKey.getBytes(), "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte[] decryptedData = cipher.doFinal(encryptedData);
        // Decoded with the default charset, matching the getBytes call used when encrypting.
        String decryptedString = new String(decryptedData);
        return decryptedString;
    }
}
