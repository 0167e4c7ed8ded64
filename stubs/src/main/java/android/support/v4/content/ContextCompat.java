package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support library's ContextCompat: hands on to the framework Context. */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Needs API 23, unlike the library.
        return context.getColor(id);
    }
}
