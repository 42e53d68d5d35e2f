/*
 * Runnable that subscribes itself to a source when run and forwards that source's signals to a
 * downstream. The constructor used sets kind: 0 pairs a CompletionObserver with a
 * CompletionSource, and 1 pairs a Subscriber with an RxSource. The object is itself the
 * AtomicReference holding the upstream Disposable given in onSubscribe. dispose releases both that
 * reference and the separate DisposableSlot.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumableTask extends AtomicReference<Disposable> implements CompletionObserver, Disposable, Runnable, Subscriber {

    public final Object downstream;
    public final Object source;
    public final int kind;
    public final DisposableSlot disposables;

    public ResumableTask(CompletionObserver downstream, CompletionSource source) {
        this.kind = 0;
        this.downstream = downstream;
        this.source = source;
        this.disposables = new DisposableSlot();
    }

    public ResumableTask(Subscriber downstream, RxSource source) {
        this.kind = 1;
        this.downstream = downstream;
        this.source = source;
        this.disposables = new DisposableSlot();
    }

    @Override
    public void onNext(Object value) {
        ((Subscriber) downstream).onNext(value);
    }

    @Override
    public final void dispose() {


        // Both branches do the same thing: they dispose the upstream held in this reference, then
        // the slot.
        switch (kind) {
            case 0: {
                DisposableUtils.dispose(this);
                DisposableSlot d = this.disposables;
                DisposableUtils.dispose(d);
                break;
            }
            default: {
                DisposableUtils.dispose(this);
                DisposableSlot d = this.disposables;
                DisposableUtils.dispose(d);

                break;
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable value) {


        switch (kind) {
            case 0: {
                // Stores the upstream into this reference through DisposableUtils.setOnce, and
                // dispose later acts on whatever it holds.
                DisposableUtils.setOnce(this, value);

                break;
            }
            default: {
                DisposableUtils.setOnce(this, value);
                break;
            }

        }
    }

    @Override
    public void onComplete() {

        // The downstream type is chosen by kind, matching the constructor that was used.
        if (kind == 0) {
            ((CompletionObserver) downstream).onComplete();
        } else {
            ((Subscriber) downstream).onComplete();
        }
    }

    @Override
    public final void onError(Throwable e) {

        switch (kind) {
            case 0: {
                ((CompletionObserver) downstream).onError(e);
                break;
            }
            default: {
                ((Subscriber) downstream).onError(e);
                break;
            }


        }
    }

    @Override
    public final void run() {

        // Subscription happens on whichever thread calls run, and from then on the source's
        // signals come back through this object's callbacks.
        switch (kind) {
            case 0: {
                CompletionSource source = (CompletionSource) this.source;
                source.subscribe(this);
                break;
            }
            default: {
                RxSource source = (RxSource) this.source;
                source.subscribe(this);
                break;
            }

        }
    }
}
