/*
 * Blocks until a future completes and keeps waiting through any interrupt.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Waits on futures. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** future.get(), retried across interrupts; the thread's interrupt status is restored after. */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // The interrupt is only recorded and the loop calls get again, so the wait
                    // goes on until the future completes.
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                // This runs in finally, so the interrupt flag is restored whether get returned a
                // value or threw.
                Thread.currentThread().interrupt();
            }
        }
    }
}
