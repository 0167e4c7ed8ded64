package kotlinx.android.synthetic.main;

import android.support.v4.app.Fragment;
import android.view.View;

/** Stand-in for the Kotlin Android Extensions' lookup of a fragment's synthetic views: null once the view is gone. */
public class FragmentViews {
    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.findViewById(id);
    }
}
