package android.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (not served as a jar). The binding classes call it under
 * its plain member names and under short ones ({@code a}, {@code d}, {@code e}, {@code f}, {@code i}); each short
 * lifecycle member is what its plain twin does by default, so a subclass may override either, and the runtime
 * itself calls the plain names. Changes of the observed fields ask for a rebind, run once on the main looper.
 */
public abstract class ViewDataBinding extends BaseObservable {

    /** The binding of each bound root view. */
    static final Map<View, ViewDataBinding> BOUND = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final Observable[] observed;
    private final Observable.OnPropertyChangedCallback[] callbacks;
    private boolean pendingRebind;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            if (hasPendingBindings()) {
                executeBindings();
            }
        }
    };

    protected ViewDataBinding(f bindingComponent, View root, int localFieldCount) {
        this.root = root;
        observed = new Observable[localFieldCount];
        callbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    /** Layouts included in a bound layout; none of the layouts here includes one. */
    public static class IncludedLayouts {
    }

    /** {@link IncludedLayouts} under its short name. */
    public static class b {
    }

    public View getRoot() {
        return root;
    }

    /**
     * The views of a bound layout by slot: the root (tag "layout/name_N") in slot N, views tagged "binding_N" in slot N,
     * and views whose id is a key of viewsWithIds in that key's slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    /** {@link #mapBindings} under its short name. */
    protected static Object[] a(f bindingComponent, View root, int numBindings, b includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int slot = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            String name = (String) tag;
            slot = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            slot = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slot < bindings.length && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    protected void setRootTag(View view) {
        BOUND.put(view, this);
    }

    /** {@link #setRootTag} under its short name. */
    protected void a(View view) {
        setRootTag(view);
    }

    /** Marks every binding dirty and asks for a rebind. */
    public void invalidateAll() {
        e();
    }

    /** {@link #invalidateAll} under its short name. */
    public void e() {
    }

    public boolean hasPendingBindings() {
        return f();
    }

    /** {@link #hasPendingBindings} under its short name. */
    public boolean f() {
        return false;
    }

    public boolean setVariable(int variableId, Object value) {
        return a(variableId, value);
    }

    /** {@link #setVariable} under its short name. */
    public boolean a(int variableId, Object value) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return a(localFieldId, object, fieldId);
    }

    /** {@link #onFieldChange} under its short name. */
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        d();
    }

    /** {@link #executeBindings} under its short name. */
    protected void d() {
    }

    /** Runs the pending bindings once, on the main looper. */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        MAIN.post(rebind);
    }

    /** {@link #requestRebind} under its short name. */
    protected void i() {
        requestRebind();
    }

    /** Observes observable in slot localFieldId instead of what the slot held; true when that changed. */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = observed[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(callbacks[localFieldId]);
            callbacks[localFieldId] = null;
        }
        observed[localFieldId] = observable;
        if (observable != null) {
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            callbacks[localFieldId] = callback;
            observable.addOnPropertyChangedCallback(callback);
        }
        return true;
    }

    /** {@link #updateRegistration} under its short name. */
    protected boolean a(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, observable);
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /** {@link #safeUnbox} under its short name. */
    protected static boolean a(Boolean boxed) {
        return safeUnbox(boxed);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** {@link #getBuildSdkInt} under its short name. */
    protected static int a() {
        return getBuildSdkInt();
    }
}
