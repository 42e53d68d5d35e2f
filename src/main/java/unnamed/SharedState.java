/*
 * Process-wide static state: a lock object, a busy flag and a counter, with no methods of its own.
 */
package unnamed;

public abstract class SharedState {
    public static final Object LOCK = new Object();
    public static boolean busy;
    public static int count;
}
