package galdalin.sdk.integrations;

import android.widget.ImageView;

import com.bumptech.glide.l;

/** Loads the image at url into view, showing placeholderRes until it is in and when it can't be had. */
public class ImageLoader {
    public static void load(String url, int placeholderRes, ImageView view) {
        l.c(view.getContext()).a(url).d(placeholderRes).j(placeholderRes).a(view);
    }
}
