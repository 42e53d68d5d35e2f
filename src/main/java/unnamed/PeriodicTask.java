/*
 * A base for background loops that call onTick roughly every 2 s until cancelled is set.
 * Cancellation is noticed within about 10 ms while waiting and again after each tick. Any
 * throwable, including the InterruptedException from an interrupted sleep, is printed and ends the
 * loop.
 */
package unnamed;

public abstract class PeriodicTask implements Runnable {
    public volatile boolean cancelled = false;

    public abstract void onTick();

    public final synchronized boolean isCancelled() {
        return this.cancelled;
    }

    // Checks for cancellation every 10 ms and calls onTick() about every 2 seconds.
    @Override
    public final void run() {
        try {
            do {
                for (int i = 0; i < 200; i++) {
                    Thread.sleep(10L);
                    synchronized (this) {
                    }
                    if (isCancelled()) {
                        return;
                    }
                }
                onTick();
            } while (!isCancelled());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
