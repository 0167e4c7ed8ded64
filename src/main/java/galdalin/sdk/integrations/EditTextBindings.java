package galdalin.sdk.integrations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Prepares a background looper of the image loader: an empty message every second keeps the thread from holding
 * on to the last message it handled, and to what that message refers to.
 */
public class EditTextBindings {
    public static void prepareLooper(Looper looper) {
        Handler handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                sendMessageDelayed(obtainMessage(), 1000);
            }
        };
        // The first post starts a chain that each message renews, so it runs until the looper
        // quits.
        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
    }
}
