package galdalin.sdk.integrations;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads the image at url into view, showing placeholderRes until it is in and when it can't be had. */
public class ImageLoader {
    public static void load(String url, int placeholderRes, ImageView view) {
        // Glide ties the load to the view's context and replaces any earlier load into this view.
        Glide.with(view.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
