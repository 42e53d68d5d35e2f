package unnamed;

/**
 * Holds one fixed context for its whole life and prints it as
 * CoroutineScope(coroutineContext=...).
 */
public final class ContextScope implements CoroutineScope {

    public final Context2 coroutineContext;

    public ContextScope(Context2 coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final Context2 getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + coroutineContext + ")";
    }
}
