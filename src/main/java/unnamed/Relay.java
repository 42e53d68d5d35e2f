/*
 * Observer relay that keeps its upstream disposable in its own AtomicReference and routes every
 * callback by kind, using target and owner as the downstream or as the mapping function. onNext2
 * forwards values directly for kinds 2 and 3. For kinds 4 and 5, and for all others through its
 * default branch, it maps the value through owner and subscribes to the result unless this relay
 * is disposed. dispose and isDisposed act on the stored reference.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicReference;

public final class Relay extends AtomicReference<DisposableResource> implements ListenerCallback, DisposableResource, ResultObserver, ValueSubscriber {

    public final int kind;
    public final Object target;
    public final Object owner;

    public Relay(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Kind 2 with a fresh DisposableSlot as target; dispose clears both this reference and that
     * slot.
     */
    public Relay(ResultObserver observer) {
        this.kind = 2;
        this.owner = observer;
        this.target = new DisposableSlot();
    }

    @Override
    public void onNext2(Object obj) {
        switch (this.kind) {
            case 2:
                ((ResultObserver) this.owner).onNext2(obj);
                return;
            case 3:
                ((ValueSubscriber) this.target).onNext2(obj);
                return;
            case 4: {
                ValueSubscriber subscriber = (ValueSubscriber) this.target;

                RxSource source;
                try {
                    // A mapping failure goes straight to the downstream subscriber;
                    // Exceptions.throwIfFatal rethrows fatal errors such as VirtualMachineError
                    // instead.
                    source = (RxSource) ((Flushable) this.owner).map(obj);
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    subscriber.onError(error);
                    return;
                }

                // Checking after mapping skips subscribing to the new source when the relay was
                // disposed in the meantime.
                if (!this.isDisposed()) {
                    source.subscribe(new Pair2(4, this, subscriber));
                }
                return;
            }
            case 5: {
                CompletableProducer producer;
                try {
                    producer = (CompletableProducer) ((MultiTask) this.owner).map(obj);
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    this.onError(error);
                    return;
                }

                if (!this.isDisposed()) {
                    // Kind 5 subscribes this relay itself to the produced source, so onSubscribe,
                    // onError and onComplete are called on it again; for this kind onSubscribe
                    // uses DisposableState.replace.
                    producer.subscribe(this);
                }
                return;
            }
            default: {
                MaybeProducer maybe;
                try {
                    Object mapped = ((MaybeMapper) this.owner).map(obj);
                    // A null from the mapper becomes a NullPointerException and is reported
                    // through onError like any other mapping failure.
                    Objects.requireNonNull(mapped, "The mapper returned a null MaybeSource");
                    maybe = (MaybeProducer) mapped;
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    this.onError(error);
                    return;
                }

                if (!this.isDisposed()) {
                    maybe.subscribe(new Pair2(5, this, (ResultObserver) this.target));
                }
                return;
            }
        }
    }

    @Override
    public final void dispose() {
        // Every kind disposes the stored reference; kind 2 also disposes the DisposableSlot held
        // in target.
        switch (this.kind) {
            case 0:
            case 1:
            case 3:
            case 5:
            default:
                DisposableState.dispose(this);
                break;
            case 2:
                DisposableState.dispose(this);
                DisposableSlot slot = (DisposableSlot) this.target;
                DisposableState.dispose(slot);
                break;
            case 4:
                DisposableState.dispose(this);
        }

    }

    @Override
    public final void onSubscribe(DisposableResource disposable) {
        // Kinds 0 and 2 only store the upstream. Kinds 1, 3, 4 and those above 5 pass this relay
        // downstream only when setOnce succeeds, and kind 5 uses replace.
        switch (this.kind) {
            case 0:
                DisposableState.setOnce(this, disposable);
                break;
            case 1:
                if (DisposableState.setOnce(this, disposable)) {
                    ((ListenerCallback) this.target).onSubscribe(this);
                }
                break;
            case 2:
                DisposableState.setOnce(this, disposable);
                break;
            default:
                if (DisposableState.setOnce(this, disposable)) {
                    ((ResultObserver) this.target).onSubscribe(this);
                }
                break;
            case 3:
                if (DisposableState.setOnce(this, disposable)) {
                    ((ValueSubscriber) this.target).onSubscribe(this);
                }
                break;
            case 4:
                if (DisposableState.setOnce(this, disposable)) {
                    ((ValueSubscriber) this.target).onSubscribe(this);
                }
                break;
            case 5:
                DisposableState.replace(this, disposable);
        }

    }

    public boolean isDisposed() {
        switch (this.kind) {
            case 0:
                // Kind 0 compares by identity with DISPOSED; the other kinds defer to
                // DisposableState.isDisposed.
                return this.get() == DisposableState.DISPOSED;
            case 1:
            case 2:
            case 3:
            default: {
                DisposableResource current = (DisposableResource) this.get();
                return DisposableState.isDisposed(current);
            }
            case 4:
                return DisposableState.isDisposed((DisposableResource) this.get());
            case 5:
                return DisposableState.isDisposed((DisposableResource) this.get());
        }
    }

    @Override
    public void onComplete() {
        DisposableResource current;
        switch (this.kind) {
            case 0:
                // The action runs first, and the reference is set to DISPOSED afterwards even if
                // the action failed; a non-fatal failure goes to RxJavaPlugins.onError instead of
                // downstream.
                current = DisposableState.DISPOSED;

                try {
                    ((CompletionAction) this.owner).run();
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    RxJavaPlugins.onError(error);
                }

                this.lazySet(current);
                break;
            case 1:
                ((CompletableProducer) this.owner).subscribe(new ActionRunnable(21, this, (ListenerCallback) this.target));
                break;
            case 2:
                ((ResultObserver) this.owner).onComplete();
                break;
            case 3:
                current = (DisposableResource) this.get();
                // The compareAndSet to null succeeds only if the reference is not DISPOSED and is
                // unchanged since it was read, so a relay disposed in between submits nothing to
                // the scheduler.
                if (current != DisposableState.DISPOSED && this.compareAndSet(current, (DisposableResource) null)) {
                    TaskScheduler scheduler = (TaskScheduler) this.owner;
                    scheduler.submit(new PrintSession(12, (ValueSubscriber) this.target, this));
                }
                break;
            default:
                ((ListenerCallback) this.target).onComplete();
                break;
        }

    }

    @Override
    public final void onError(Throwable error) {
        switch (this.kind) {
            case 0:
                // As in onComplete, the consumer runs before the reference is set to DISPOSED, and
                // its own non-fatal failures go to RxJavaPlugins.onError.
                DisposableResource disposed = DisposableState.DISPOSED;

                try {
                    ((ErrorConsumer) this.target).accept(error);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(inner);
                }

                this.lazySet(disposed);
                break;
            case 1:
            case 5:
                ((ListenerCallback) this.target).onError(error);
                break;
            case 2:
                ((ResultObserver) this.owner).onError(error);
                break;
            case 3:
            case 4:
                ((ValueSubscriber) this.target).onError(error);
                break;
            // Kinds above 5 report to target as a ResultObserver.
            default:
                ((ResultObserver) this.target).onError(error);
                break;
        }

    }
}
