package app.monitor.net;

import io.reactivex.functions.Consumer;

/** The consumer of a request's result. */
public interface ResultConsumer<T> extends Consumer<T> {
}
