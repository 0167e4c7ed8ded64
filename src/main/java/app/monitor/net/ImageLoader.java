package app.monitor.net;

import android.widget.ImageView;

import com.bumptech.glide.l;
import com.sk.weichat.AppConfig;
import com.sk.weichat.R;

/** Shows a user's avatar (the chat server's avatar/&lt;userId&gt;.png), the default avatar until it is loaded. */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayAvatar(String nickName, String userId, ImageView view, boolean update) {
        displayAvatar(userId, view);
    }

    public void displayAvatar(String userId, ImageView view, boolean update) {
        displayAvatar(userId, view);
    }

    public void displayAvatar(String userId, ImageView view) {
        l.c(view.getContext()).a(AppConfig.apiUrl + "/avatar/" + userId + ".png")
                .d(R.drawable.avatar_normal).j(R.drawable.avatar_normal).a(view);
    }
}
