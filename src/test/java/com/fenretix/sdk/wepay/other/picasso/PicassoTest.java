package com.fenretix.sdk.wepay.other.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.waitFor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import galdalin.sdk.integrations.ImageLoadCallback;

/** The SDK's image loader on content URIs, through the content resolver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoTest {

    private final List<String> heard = new ArrayList<>();
    private final ImageLoadCallback callback = new ImageLoadCallback() {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFailure(Exception e) {
            heard.add("failure");
        }
    };

    @Test
    public void showsTheImageOfAContentUriAndReportsOneThatIsNoImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap logo = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://bank.logos/1");
        Uri text = Uri.parse("content://bank.logos/2");
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(context.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));

        ImageView shown = new ImageView(context);
        Picasso.a().a(image.toString()).a(shown, callback);
        waitFor(() -> heard.size() == 1);
        assertEquals("success", heard.get(0));
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(12, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(3, 3));

        ImageView empty = new ImageView(context);
        Picasso.a().a(text.toString()).a(empty, callback);
        waitFor(() -> heard.size() == 2);
        assertEquals("failure", heard.get(1));
        assertNull(empty.getDrawable());
        assertNotNull(shown.getDrawable());
    }
}
