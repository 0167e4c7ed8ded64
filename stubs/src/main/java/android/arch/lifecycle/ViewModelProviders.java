package android.arch.lifecycle;

import android.support.v4.app.Fragment;

/** Stand-in for the lifecycle library's ViewModelProviders: the provider of a fragment's view models. */
public class ViewModelProviders {
    /**
     * No detached-fragment check, unlike the library, which throws.
     */
    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(fragment);
    }
}
