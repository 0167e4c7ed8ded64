/*
 * Checks two things about the liveness code. First, the online liveness service keeps the settings
 * it is given, and both init and startDetection report STID_E_LICENSE_INVALID to the listener,
 * with nothing reported after release. Second, the Base64 output of PropertyImage.encodeBitmap is
 * taken apart: a 4-byte "STID" tag, a little-endian length, that many bytes of encrypted
 * properties, then JPEG data.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.TestServer.waitFor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.sensetime.senseid.sdk.liveness.silent.common.property.PropertyImage;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The online liveness service ends in the licence refusal of the SenseID stand-in; the photo payload is built for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivenessTest {

    @Test
    public void theServiceKeepsItsSettingsAndReportsTheLicenceRefusalOnInitAndStart() throws Exception {
        // A CopyOnWriteArrayList lets the listener add codes while the test thread polls the size.
        List<ResultCode> heard = new CopyOnWriteArrayList<>();
        OnlineSilentLivenessService service = new OnlineSilentLivenessService();
        service.start();
        service.init(RuntimeEnvironment.getApplication(), "key", "secret", "a.lic", "d", "a", "q", "f", "s", heard::add);
        service.setPassCondition(2, 3);
        service.setDetectTimeout(15);
        service.setBrowOcclusionEnable(true);
        // The test polls until the brow-occlusion setting reads true before checking the other
        // settings.
        waitFor(service::getBrowOcclusionEnable);
        assertEquals(15, service.getDetectTimeout());
        assertEquals(2, service.getPassMinDuration());
        assertEquals(3, service.getPassMinFrames());

        // The input is 16 zero bytes with null extras; it only has to be accepted before detection
        // starts.
        service.inputData(new byte[16], null, null, null, true, 0);
        service.startDetection();
        // Two refusals are expected: one from init and one from startDetection.
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of(ResultCode.STID_E_LICENSE_INVALID, ResultCode.STID_E_LICENSE_INVALID), heard);
        service.release();
        service.startDetection();
        // After release, startDetection must add nothing; 200 ms gives any late callback time to
        // arrive.
        Thread.sleep(200);
        assertEquals(2, heard.size());
    }

    @Test
    public void thePhotoPayloadIsTagLengthEncryptedPropertiesAndJpeg() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The photo is a 40x30 bitmap filled with grey.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        byte[] data = Base64.decode(PropertyImage.encodeBitmap(context, "key", "secret", "liveness",
                new JSONObject().put("userId", "10000"), photo, 90, true), Base64.NO_WRAP);

        assertEquals("STID", new String(data, 0, 4));
        // Bytes 4 to 7 give the length of the encrypted block, which must be a positive multiple
        // of 128. The JPEG start marker follows at offset 8 + length; for a length of 256, 0xFF is
        // at data[264] and 0xD8 at data[265].
        int length = ByteBuffer.wrap(data, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        assertTrue(length > 0 && length % 128 == 0);
        assertEquals((byte) 0xFF, data[8 + length]);
        assertEquals((byte) 0xD8, data[9 + length]);
    }
}
