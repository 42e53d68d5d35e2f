/*
 * An empty, inert queue handle with two constants: error() passes INSTANCE to the observer's
 * onSubscribe before calling onError, so the observer sees a subscription first. The handle
 * reports itself empty, polls null, rejects offers and ignores dispose and clear.
 */
package unnamed;

@SuppressWarnings("ALL")
public enum EmptyDisposable
        implements FusedQueueHandle
{
    INSTANCE, NEVER;

    public static void error(Throwable e, StreamObserver s)
    {
        s.onSubscribe(EmptyDisposable.INSTANCE);
        s.onError(e);
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public final int fusionMode()
    {
        return 2;
    }

    @Override
    public final boolean isEmpty()
    {
        return true;
    }

    @Override
    public final boolean offer(Object value)
    {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll()
    {
        return null;
    }

    @Override
    public final void clear()
    {
    }
}
