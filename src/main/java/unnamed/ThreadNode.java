/*
 * Linked node recording a thread: the no-arg constructor stores the current thread, while the int
 * constructor leaves it null.
 */
package unnamed;

public final class ThreadNode {
        public static final ThreadNode SENTINEL = new ThreadNode(0);
        public volatile Thread thread;
        public volatile ThreadNode next;

        public ThreadNode() {
            AppConfig.atomicHelper.putThread(this, Thread.currentThread());
        }

        public ThreadNode(int marker) {}
    }
