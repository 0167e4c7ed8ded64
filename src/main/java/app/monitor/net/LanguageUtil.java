package app.monitor.net;

import com.sk.weichat.MyApplication;

/** The app's texts by key (a string resource of that name). */
public class LanguageUtil {

    public static String getString(String key) {
        MyApplication app = MyApplication.getInstance();
        // key must name a string resource in the app's own package.
        return app.getString(app.getResources().getIdentifier(key, "string", app.getPackageName()));
    }
}
