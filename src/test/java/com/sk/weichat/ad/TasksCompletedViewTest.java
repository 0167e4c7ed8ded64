/*
 * Renders the splash page's countdown ring into a bitmap at an exact 48dp square and probes its
 * pixels. With 2 of 5 seconds gone, the red arc must cover the top and right but not the left, and
 * the inner disc must be filled grey.
 */
package com.sk.weichat.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.sk.weichat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TasksCompletedViewTest {

    @Test
    public void ringCoversTheElapsedPartOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_startupadpage, null);
        TasksCompletedView ring = page.findViewById(R.id.mTasksView);
        float density = activity.getResources().getDisplayMetrics().density;
        // The ring is measured and laid out as an exact square of 48dp in pixels, so the probes
        // below can use the same density. At density 1 the square is 48 px and c is 24.
        int size = Math.round(48 * density);
        ring.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, size, size);
        ring.setTotalProgress(5);
        ring.setProgress(2); // 2 of 5 seconds gone: the arc runs clockwise from the top over 144 degrees

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));

        int c = size / 2;
        int arc = Math.round(20 * density); // radius 18dp + half the 4dp stroke
        int inside = Math.round(10 * density);
        // A sweep of 144 degrees clockwise from the top ends 54 degrees below the right-hand
        // point. The right probe, 90 degrees into the sweep, is covered, while the left probe, 270
        // degrees in, is not.
        assertEquals(0xFFE53935, bitmap.getPixel(c + arc, c));          // right: within the arc
        assertEquals(0xFFE53935, bitmap.getPixel(c, c - arc));          // top: where the arc starts
        assertNotEquals(0xFFE53935, bitmap.getPixel(c - arc, c));       // left: not reached yet
        // This point lies about 14dp from the centre (the square root of 10² + 10²), well inside
        // the stroke's inner edge at 16dp.
        assertEquals(0xFFEEEEEE, bitmap.getPixel(c - inside, c - inside)); // the filled circle
    }
}
