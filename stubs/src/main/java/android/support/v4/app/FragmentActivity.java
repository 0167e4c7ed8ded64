package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which Glide's request managers name; no screen here is one,
 * so Glide ties its loads to the framework Activity.
 */
public class FragmentActivity extends Activity {
}
