/*
 * A Flowable whose kind picks how a subscriber is served. Kind 0 gets a publisher from a
 * ServiceApiBase at subscribe time and subscribes the caller to it. Kind 1 signals the Throwable
 * held by a ConstantCallable. Any other kind iterates an ArrayList. A failure while getting the
 * source is reported through ErrorReporter and delivered with EmptySubscription.error instead of
 * being thrown.
 */
package unnamed;

import io.reactivex.rxjava3.core.Flowable;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeferredSourceTask extends Flowable {
    public final int kind;
    public final Object source;

    public DeferredSourceTask(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribeActual(Subscriber2 subscriber) {
        PublisherSource publisher;
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0: {
                try {
                    Object o = ((ServiceApiBase) source).get();
                    // A null publisher becomes a NullPointerException, which the catch below
                    // delivers as an error.
                    Objects.requireNonNull(o, "The publisher supplied is null");
                    publisher = (PublisherSource) o;
                } catch (Throwable throwable) {
                    ErrorReporter.report(throwable);
                    EmptySubscription.error(throwable, subscriber);
                    return;
                }
                publisher.subscribe(subscriber);
                return;
            }
            case 1: {
                Throwable error;
                try {
                    Object value = ((ConstantCallable) source).value;
                    // A null value is replaced by a created exception. The catch reports it and
                    // delivers it as the error.
                    if (value == null) {
                        throw ExceptionHelper.create("Callable returned a null Throwable.");
                    }
                    Object marker = ExceptionHelper.factory;
                    error = (Throwable) value;
                } catch (Throwable throwable) {
                    error = throwable;
                    ErrorReporter.report(error);
                }
                // Kind 1 always ends in an error signal and never emits an item.
                EmptySubscription.error(error, subscriber);
                return;
            }
            default:
        }
        Iterator iterator;
        boolean hasNext;
        try {
            iterator = ((ArrayList) source).iterator();
            hasNext = iterator.hasNext();
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
            EmptySubscription.error(throwable, subscriber);
            return;
        }
        // An empty list completes at once, with no IteratorSubscription. ObjectFilter subscribers
        // get IteratorSubscription variant 0, and all others get variant 1.
        if (!hasNext) {
            EmptySubscription.complete(subscriber);
        } else if (subscriber instanceof ObjectFilter) {
            subscriber.onSubscribe(new IteratorSubscription((ObjectFilter) subscriber, iterator, 0));
        } else {
            subscriber.onSubscribe(new IteratorSubscription(subscriber, iterator, 1));
        }
    }
}
