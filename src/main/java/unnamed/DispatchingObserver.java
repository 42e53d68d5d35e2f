/*
 * Observable that, for each downstream subscriber, builds a wrapper holding that observer and the
 * scheduler and subscribes the wrapper to the upstream source. A kind of 0 picks
 * LockTimeoutObserver, and every other kind picks TerminatableObserver. Nothing reaches the
 * upstream source until subscribeActual runs.
 */
package unnamed;

public final class DispatchingObserver<T> extends ObservableBase<T> {

    public final UpstreamSource<? extends T> target;
    public final WorkScheduler source;
    public final int kind;


    public DispatchingObserver(UpstreamSource<? extends T> target, WorkScheduler source, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void subscribeActual(DownstreamObserver<? super T> observer) {

        switch (kind) {
            case 0: {
                LockTimeoutObserver<T> and = new LockTimeoutObserver<>(observer, source);
                target.subscribe(and);
                break;
            }
            default:
                TerminatableObserver<T> unsubscribeOn = new TerminatableObserver<>(observer, source);
                target.subscribe(unsubscribeOn);
        }

    }

}
