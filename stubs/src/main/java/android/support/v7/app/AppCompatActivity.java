package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity (appcompat-v7 is not served as a jar): a framework
 * Activity whose support action bar and support fragment manager hand on to the framework's own.
 */
public class AppCompatActivity extends Activity {

    /** The window's action bar, or the toolbar's once {@link #setSupportActionBar} set one; null when neither. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
