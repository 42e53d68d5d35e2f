/*
 * Groups upstream items into collections of bufferSize and passes each full collection downstream,
 * followed by a final partial one on completion. onNext creates a collection from bufferSupplier
 * only when none is open, counts items into it and hands it off when the count reaches bufferSize.
 * request scales downstream demand by bufferSize, so one requested buffer asks upstream for that
 * many items. After done is set, onNext and onComplete do nothing and onError goes to
 * RxJavaPlugins.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

import java.util.Collection;

public final class BufferingSubscriber implements ResultObserver, Subscription {
    public final ResultObserver downstream;
    public final ServiceApiBase bufferSupplier;
    public Collection buffer;
    public final int bufferSize;
    public int count;
    public boolean done;
    public Subscription upstream;

    public BufferingSubscriber(ResultObserver downstream, int i, EmptyArrayListFactory bufferSupplier) {
        this.downstream = downstream;
        this.bufferSize = i;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    @Override
    public final void onSubscribe(Subscription td) {
        // validate refuses a second subscription while upstream is already set, so downstream
        // receives onSubscribe once.
        if (SubscriptionHelper.validate(this.upstream, td)) {
            this.upstream = td;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        // The buffer is cleared before emitting so a partial collection is sent once; a null
        // buffer means no items arrived since the last full one, so only completion is signalled.
        Collection c = this.buffer;
        this.buffer = null;
        if (c != null) {
            this.downstream.onNext(c);
        }
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        if (this.done) {
            RxJavaPlugins.onError(th);
            return;
        }
        this.buffer = null;
        this.done = true;
        this.downstream.onError(th);
    }

    @Override
    public final void onNext(Object t) {
        if (this.done) {
            return;
        }
        Collection c = this.buffer;
        if (c == null) {
            // A supplier failure or a null buffer cancels upstream and ends the stream with
            // onError; throwIfFatal rethrows fatal errors instead.
            try {
                Object obj = this.bufferSupplier.get();
                Objects.requireNonNull(obj, "The bufferSupplier returned a null buffer");
                c = (Collection) obj;
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                cancel();
                onError(th);
                return;
            }
            this.buffer = c;
        }
        c.add(t);
        int i = this.count + 1;
        // With bufferSize 3, the third item makes i equal 3, so the buffer goes downstream and
        // count restarts at 0.
        if (i == this.bufferSize) {
            this.count = 0;
            this.buffer = null;
            this.downstream.onNext(c);
            return;
        }
        this.count = i;
    }

    @Override
    public final void request(long j) {
        if (SubscriptionHelper.validate(j)) {
            // multiplyCap stops at Long.MAX_VALUE instead of overflowing; requesting 2 buffers of
            // size 3 asks upstream for 6 items.
            this.upstream.request(BackpressureHelper.multiplyCap(j, this.bufferSize));
        }
    }
}
