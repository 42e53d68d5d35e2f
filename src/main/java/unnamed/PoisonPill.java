package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * End marker of a render queue, and the queue of finished printer buffers waiting to be
 * rendered.
 */
public final class PoisonPill {
    public static final PoisonPill INSTANCE = new PoisonPill();
    public static final LinkedBlockingQueue<Printout> queue = new LinkedBlockingQueue<>();

    private PoisonPill() {
    }

    /** Drops buffers still waiting from an earlier run. */
    public static void reset() {
        queue.clear();
    }
}
