package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the data-binding runtime's DataBindingUtil: inflates a bound layout and makes its binding. A bound
 * layout's root carries the tag "layout/&lt;name&gt;_0" (what the data-binding compiler writes); {@link #BINDINGS}
 * stands in for the mapper that compiler generates, naming the binding class of each bound layout.
 */
public class DataBindingUtil {

    /**
     * Fixed table of layout name to binding class name; a layout absent from it throws here, where
     * the library looks its binding up in the compiler-generated mapper.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("activity_start", "app.monitor.net.ActivityStartBinding");
        BINDINGS.put("activity_open_wallet", "app.monitor.net.ActivityOpenWalletBinding");
        BINDINGS.put("activity_red_packet", "app.monitor.net.ActivityRedPacketBinding");
        BINDINGS.put("activity_transaction_detail", "app.monitor.net.ActivityTransactionDetailBinding");
        BINDINGS.put("activity_transfer", "app.monitor.net.ActivityTransferBinding");
        BINDINGS.put("activity_withdraw", "app.monitor.net.ActivityWithdrawBinding");
        BINDINGS.put("activity_order_pay", "app.monitor.net.OrderPayBinding");
        BINDINGS.put("activity_order_refund", "app.monitor.net.OrderRefundBinding");
        BINDINGS.put("activity_recharge", "app.monitor.net.RechargeBinding");
        BINDINGS.put("activity_main_001", "app.monitor.net.ActivityMain001Binding");
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Binds the content view's first child with a null component; the library uses its default
        // component and handles several added roots.
        return bind(content.getChildAt(0), null);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        return bind(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    /** No component is set for this app. */
    public static DataBindingComponent getDefaultComponent() {
        // Always null here; the library returns whatever setDefaultComponent last stored.
        return null;
    }

    static <T extends ViewDataBinding> T bind(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                              boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, bindingComponent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        ViewDataBinding bound = ViewDataBinding.BOUND.get(root);
        if (bound != null) {
            return (T) bound;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout: " + tag);
        }
        String layout = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        String bindingClass = BINDINGS.get(layout);
        if (bindingClass == null) {
            throw new IllegalArgumentException("No binding for layout " + layout);
        }
        try {
            for (Constructor<?> constructor : Class.forName(bindingClass).getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 2 && params[1] == View.class) {
                    return (T) constructor.newInstance(bindingComponent, root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind layout " + layout, e);
        }
        throw new IllegalStateException("No (component, View) constructor in " + bindingClass);
    }
}
