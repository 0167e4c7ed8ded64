package android.support.v4.app;

import android.content.Context;

/** Stand-in for the support library's Fragment (support-fragment is not served as a jar): the framework Fragment. */
public class Fragment extends android.app.Fragment {

    /** The context of the host, which the fragment must be attached to. */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
