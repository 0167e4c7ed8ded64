/*
 * Checks the SDK's image loader under Robolectric with native graphics, so bitmaps are really
 * encoded and decoded. One test serves a PNG and a non-image through the content resolver. The
 * other writes a rotated JPEG file, loads it twice to reach the memory cache, loads two assets
 * that fail, and fits a load to a laid-out view. It then compares stats snapshots taken before and
 * after. The shared callback records success or failure in order, and tests wait on its size
 * between loads.
 */
package com.fenretix.sdk.wepay.other.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.waitFor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import galdalin.sdk.integrations.ImageLoadCallback;
import galdalin.sdk.integrations.StatsSnapshot;

/** The SDK's image loader on content URIs, files and assets, its memory cache, its stats and its fitting to a view. */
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
        // Each URI is backed by a registered stream. The first holds a 12×8 red PNG; the second
        // holds plain text that does not decode as an image.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(context.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));

        ImageView shown = new ImageView(context);
        Picasso.get().load(image.toString()).into(shown, callback);
        waitFor(() -> heard.size() == 1);
        assertEquals("success", heard.get(0));
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(12, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(3, 3));

        ImageView empty = new ImageView(context);
        Picasso.get().load(text.toString()).into(empty, callback);
        waitFor(() -> heard.size() == 2);
        assertEquals("failure", heard.get(1));
        // The failed load leaves its own view empty and does not affect the view loaded earlier.
        assertNull(empty.getDrawable());
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void filesAreTurnedUprightAssetsOpenAndFitScalesToTheLaidOutViewOnceCounted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("photo", ".jpg");
        Bitmap photo = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // An EXIF orientation of 90 degrees makes the loader turn the 12×8 photo upright, so it is
        // shown as 8×12.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        StatsSnapshot before = Picasso.get().stats.createSnapshot();

        ImageView upright = new ImageView(activity);
        Picasso.get().load(Uri.fromFile(file).toString()).into(upright, callback);
        waitFor(() -> heard.size() == 1);
        Bitmap shown = ((BitmapDrawable) upright.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(12, shown.getHeight());
        ImageView again = new ImageView(activity);
        Picasso.get().load(Uri.fromFile(file).toString()).into(again, callback);
        // The second load of the same URI is served from the memory cache at once, giving the same
        // bitmap object without any wait.
        assertSame(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());

        List<Exception> failures = new ArrayList<>();
        ImageLoadCallback failed = new ImageLoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
                failures.add(e);
            }
        };
        Picasso.get().load("file:///android_asset/taobao.json").into(new ImageView(activity), failed);
        Picasso.get().load("file:///android_asset/missing.png").into(new ImageView(activity), failed);
        waitFor(() -> failures.size() == 2);
        // A readable asset that is not an image fails with a "not an image" message; a missing
        // asset fails with FileNotFoundException.
        assertTrue(failures.stream().anyMatch(e -> e.getMessage().startsWith("not an image")));
        assertTrue(failures.stream().anyMatch(e -> e instanceof FileNotFoundException));

        ImageView fitted = new ImageView(activity);
        Picasso.get().load(Uri.fromFile(file).toString()).fit().into(fitted, callback);
        // With fit, nothing is shown until the view has a size. Once the view is added with 20×30
        // layout params, the image is scaled to a width of 20.
        assertNull(fitted.getDrawable());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(fitted, new ViewGroup.LayoutParams(20, 30));
        waitFor(() -> heard.size() == 3);
        assertEquals(20, ((BitmapDrawable) fitted.getDrawable()).getBitmap().getWidth());

        // Waits until the fitted transform is counted before the stats are compared. Between the
        // snapshots there is one cache hit (the repeated file load) and four misses (the first
        // file load, the two assets and the fitted load). There are also two decoded originals
        // (the first file load and the fitted load).
        waitFor(() -> Picasso.get().stats.createSnapshot().transformedBitmapCount == before.transformedBitmapCount + 1);
        StatsSnapshot after = Picasso.get().stats.createSnapshot();
        assertEquals(before.cacheHits + 1, after.cacheHits);
        assertEquals(before.cacheMisses + 4, after.cacheMisses);
        assertEquals(before.originalBitmapCount + 2, after.originalBitmapCount);
    }
}
