package android.support.v4.app;

/** Stand-in for the support library's Fragment (support-fragment is not served as a jar): the framework Fragment. */
public class Fragment extends android.app.Fragment {
}
