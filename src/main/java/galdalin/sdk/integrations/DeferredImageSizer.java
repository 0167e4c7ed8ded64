/*
 * Holds back an image request until its ImageView has been laid out with a real size, then resizes
 * the request to that size and submits it. The constructor registers for attach events and, if the
 * view already has a window token, adds the pre-draw listener at once; detaching removes it again.
 * onPreDraw waits for positive width and height, then unhooks both listeners and calls into() on
 * the held RequestCreator with the stored callback.
 */
package galdalin.sdk.integrations;

import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class DeferredImageSizer implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    public final RequestCreator requestCreator;
    /**
     * Weak so a pending sizer does not keep the view alive; once the reference is empty, onPreDraw
     * does nothing.
     */
    @VisibleForTesting public final WeakReference<ImageView> imageRef;
    @VisibleForTesting public ImageLoadCallback callback;

    public DeferredImageSizer(RequestCreator creator, ImageView target, ImageLoadCallback callback) {
        this.requestCreator = creator;
        this.imageRef = new WeakReference<>(target);
        this.callback = callback;

        target.addOnAttachStateChangeListener(this);
        if (target.getWindowToken() != null) {
            onViewAttachedToWindow(target);
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView target = imageRef.get();
        if (target == null) {
            return true;
        }

        final ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();
        if (!viewTreeObserver.isAlive()) {
            return true;
        }

        int width = target.getWidth();
        int height = target.getHeight();

        // A zero or negative size keeps waiting for a later pass; returning true still lets the
        // frame draw.
        if (width <= 0 || height <= 0) {
            return true;
        }

        // Both listeners are removed before into() so the request is sized and submitted only
        // once.
        target.removeOnAttachStateChangeListener(this);

        viewTreeObserver.removeOnPreDrawListener(this);

        this.imageRef.clear() ;

        this.requestCreator.deferred = false;
        // For example, a 300 by 200 view resizes the request to 300 by 200 before it is submitted.
        this.requestCreator.data.resize(width, height);
        this.requestCreator.into(target, callback);

        return true;
    }
}
