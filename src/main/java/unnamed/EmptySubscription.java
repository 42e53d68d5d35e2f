/*
 * A stateless singleton subscription that never yields an item: the queue methods report empty and
 * return null, and cancel and clear do nothing. The complete and error helpers hand it to an
 * observer through onSubscribe before sending the terminal signal.
 */
package unnamed;

public enum EmptySubscription implements FusableSubscription {
    INSTANCE;

    public static void complete(ResultObserver resultObserver) {
        resultObserver.onSubscribe(INSTANCE);
        resultObserver.onComplete();
    }

    public static void error(Throwable th, ResultObserver resultObserver) {
        resultObserver.onSubscribe(INSTANCE);
        resultObserver.onError(th);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void clear() {
    }

    @Override // unnamed.FusableSubscription
    public final int requestFusion() {
        return 2;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        return null;
    }

    @Override
    public final void request(long j) {
        // Only validates the requested count; nothing is ever delivered.
        RequestValidator.validate(j);
    }

    @Override
    public final String toString() {
        return "EmptySubscription";
    }
}
