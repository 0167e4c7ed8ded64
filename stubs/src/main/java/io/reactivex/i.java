package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Stand-in for RxJava 2's Flowable under the short name its callers use: a Flowable over a source, with the short
 * names {@link #c} (subscribeOn), {@link #a} (observeOn) and {@link #b} (subscribe) beside the real ones it inherits.
 */
public class i<T> extends Flowable<T> {

    private final Publisher<T> source;

    public i(Publisher<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(s);
    }

    /** subscribeOn. */
    public i<T> c(Scheduler scheduler) {
        return new i<>(subscribeOn(scheduler));
    }

    /** observeOn. */
    public i<T> a(Scheduler scheduler) {
        return new i<>(observeOn(scheduler));
    }

    /** subscribeOn, for the callers that compose with the request scheduler. */
    public i<T> compose(Scheduler scheduler) {
        return c(scheduler);
    }

    /** subscribe. */
    public Disposable b(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
