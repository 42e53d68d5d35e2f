/*
 * Abstract operations on a future: compare-and-swap of its listener entry, value and waiter node,
 * each returning a boolean, plus plain writes of a waiter node's next link and thread.
 */
package unnamed;

public abstract class CasHelper3 {
    public abstract boolean casListeners(AppConfig future, ListenerEntry expect, ListenerEntry update);

    public abstract boolean casValue(AppConfig future, Object expect, Object update);

    public abstract boolean casWaiters(AppConfig future, ThreadNode expect, ThreadNode update);

    public abstract void putNext(ThreadNode threadNode, ThreadNode next);

    public abstract void putThread(ThreadNode threadNode, Thread thread);
}
