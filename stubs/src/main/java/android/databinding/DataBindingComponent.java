package android.databinding;

/** Stand-in for the data-binding runtime's DataBindingComponent: the same type as its short name {@link f}. */
public interface DataBindingComponent extends f {
}
