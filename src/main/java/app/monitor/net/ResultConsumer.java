package app.monitor.net;

/** The consumer of a request's result. */
public interface ResultConsumer<T> extends ajk<T> {
}
