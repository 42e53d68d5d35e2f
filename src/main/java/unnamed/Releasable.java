package unnamed;

/**
 * Something that frees what it holds when released (a subscription, a lock, an output). release
 * and dispose are the same call under the two names callers use; an implementation overrides one
 * of them.
 */
public interface Releasable {
    default void release() {
        dispose();
    }

    default void dispose() {
        release();
    }
}
