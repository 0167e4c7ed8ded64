/*
 * Holds one image load for a target: what to load, the target size, error and placeholder images,
 * the cache flag, key, tag, and mutable cancelled and complete flags. The target is kept only
 * weakly, through a TargetReference registered on the Picasso instance's reference queue. Once the
 * target is collected, the reference, and with it this request, can be taken from that queue.
 */
package galdalin.sdk.integrations;

import android.graphics.drawable.Drawable;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class PicassoRequest<T> {
    public final Picasso picasso;

    public final RequestData request;

    public final WeakReference<T> targetRef;

    public final boolean noCache;

    public final int errorResId;

    public final int width;

    public final int height;

    public final String key;

    public final Object tag;

    public boolean cancelled;

    public boolean complete;

    public final Drawable placeholder;

    public PicassoRequest(Picasso picasso, T target, RequestData request, int width, int height, int errorResId,
                   Drawable placeholder, String key, Object tag, boolean noCache) {
        this.picasso = picasso;
        this.request = request;
        // A null target leaves targetRef null, so getTarget returns null without creating a
        // reference.
        this.targetRef =
                target == null ? null : new TargetReference<T>(this, target, picasso.referenceQueue);
        this.width = width;
        this.height = height;
        this.noCache = noCache;
        this.errorResId = errorResId;
        this.placeholder = placeholder;
        this.key = key;
        // With no tag given, the request itself becomes its tag, so tag is never null.
        this.tag = (tag != null ? tag : this);
    }

    public RequestData getRequest() {
        return request;
    }

    public T getTarget() {
        return targetRef == null ? null : targetRef.get();
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Picasso.Priority getPriority() {
        return request.priority;
    }

    /**
     * A weak reference that also remembers its owning request, so an entry polled from the
     * reference queue leads back to the request whose target was collected.
     */
    public static class TargetReference<M> extends WeakReference<M> {
        public final PicassoRequest action;

        public TargetReference(PicassoRequest action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.action = action;
        }
    }
}
