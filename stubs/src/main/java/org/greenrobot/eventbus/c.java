package org.greenrobot.eventbus;

/** Stand-in for EventBus 3 under the short name its callers use: {@link #a()} is getDefault, {@link #d} is post. */
public class c {

    private static final c DEFAULT = new c();

    public static c a() {
        return DEFAULT;
    }

    public void d(Object event) {
        EventBus.getDefault().post(event);
    }
}
