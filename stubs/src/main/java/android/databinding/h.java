package android.databinding;

/** Stand-in for the data-binding runtime's InverseBindingListener under its short name: {@link #a()} is onChange. */
public interface h {
    void a();
}
