/*
 * Loads a user's avatar with Glide from the chat server's address into an image view, showing the
 * default avatar while it loads and when loading fails. Every overload ends in the same
 * two-argument load.
 */
package app.monitor.net;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.weichat.AppConfig;
import com.sk.weichat.R;

/** Shows a user's avatar (the chat server's avatar/&lt;userId&gt;.png), the default avatar until it is loaded. */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The nickname and the update flag are ignored; the image depends only on userId.
     */
    public void displayAvatar(String nickName, String userId, ImageView view, boolean update) {
        displayAvatar(userId, view);
    }

    public void displayAvatar(String userId, ImageView view, boolean update) {
        displayAvatar(userId, view);
    }

    public void displayAvatar(String userId, ImageView view) {
        Glide.with(view.getContext()).load(AppConfig.apiUrl + "/avatar/" + userId + ".png")
                .placeholder(R.drawable.avatar_normal).error(R.drawable.avatar_normal).into(view);
    }
}
