package android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Stand-in for the data-binding runtime's DataBindingUtil under its short name. */
public class g {

    /** DataBindingUtil.getDefaultComponent. */
    public static f a() {
        return DataBindingUtil.getDefaultComponent();
    }

    /** DataBindingUtil.inflate. */
    public static <T extends ViewDataBinding> T a(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                  boolean attachToParent, f bindingComponent) {
        return DataBindingUtil.bind(inflater, layoutId, parent, attachToParent, bindingComponent);
    }
}
