/*
 * Gives each thread one ThreadState, created as a ValueMap for that thread on the first current()
 * call and reused afterwards.
 */
package unnamed;

public abstract class ThreadStates {
    public static final ThreadLocal CURRENT = new ThreadLocal();

    public static ThreadState current() {
        ThreadLocal threadLocal = CURRENT;
        ThreadState state = (ThreadState) threadLocal.get();
        if (state == null) {
            state = new ValueMap(Thread.currentThread());
            threadLocal.set(state);
        }
        return state;
    }
}
