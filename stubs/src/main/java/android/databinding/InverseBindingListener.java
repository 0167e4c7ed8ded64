package android.databinding;

/** Stand-in for the data-binding runtime's InverseBindingListener: told when a two-way bound view changes. */
public interface InverseBindingListener {
    void onChange();
}
