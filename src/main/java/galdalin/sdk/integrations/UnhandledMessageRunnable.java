/*
 * Wraps a stats message with an unknown what code and, when run, throws an AssertionError naming
 * that code.
 */
package galdalin.sdk.integrations;

import android.os.Message;

public class UnhandledMessageRunnable implements Runnable {
    public final Message message;

    public UnhandledMessageRunnable(Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        throw new AssertionError("Unhandled stats message." + message.what);
    }
}
