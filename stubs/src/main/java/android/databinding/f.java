package android.databinding;

/** Stand-in for the data-binding runtime's DataBindingComponent under its short name (the runtime is not served as a jar). */
public interface f {
}
