package unnamed;

/**
 * Exposes the Context2 a scope carries. ContextScope returns the one fixed at construction.
 */
public interface CoroutineScope {

    Context2 getCoroutineContext();
}
