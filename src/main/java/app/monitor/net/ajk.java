package app.monitor.net;

import io.reactivex.functions.Consumer;

/** RxJava 2's Consumer under the short name its callers use. */
public interface ajk<T> extends Consumer<T> {
}
