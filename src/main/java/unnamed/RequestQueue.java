package unnamed;

import java.util.ArrayDeque;

/**
 * The capture requests of an image capture use case, run one at a time on the main thread. While
 * paused (the pipeline is being rebuilt) none is started; processNext starts the next one.
 */
public final class RequestQueue {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    public boolean paused;
    public Runnable current;

    public final void add(Runnable request) {
        MainThread.check();
        this.pending.add(request);
        processNext();
    }

    /** Called with the current request done, or after a pause: starts the next one if any. */
    public final void processNext() {
        MainThread.check();
        while (!this.paused && this.current == null) {
            Runnable next = this.pending.poll();
            if (next == null) {
                return;
            }
            this.current = next;
            try {
                next.run();
            } finally {
                this.current = null;
            }
        }
    }
}
