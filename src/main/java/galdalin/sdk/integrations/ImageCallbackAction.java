/*
 * Image request action aimed at an ImageView that passes every constructor argument except the
 * callback to PicassoRequest and keeps the ImageLoadCallback on its own field.
 */
package galdalin.sdk.integrations;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

public class ImageCallbackAction extends PicassoRequest<ImageView> {

    /**
     * Public and not final, so it can be replaced or cleared after construction.
     */
    public ImageLoadCallback callback;

    public ImageCallbackAction(Picasso picasso, ImageView target, RequestData data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, ImageLoadCallback callback, boolean checkViewIsAttached) {
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, checkViewIsAttached);

        this.callback = callback;
    }
}
