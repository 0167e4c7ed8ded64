package android.arch.lifecycle;

/** Stand-in for the lifecycle library's ViewModel (not served as a jar): an object kept per fragment by ViewModelProviders. */
public abstract class ViewModel {
}
