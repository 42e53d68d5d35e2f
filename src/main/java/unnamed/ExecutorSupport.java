package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SNIHostName;

// The shutdownAndAwait variants shut an executor down and wait for it to terminate.
// On API 24+ the common ForkJoinPool is left alone; an interrupt while waiting forces
// shutdownNow() and the interrupt status is restored afterwards. The same steps written out for
// the netty event loops, the camera handler executor and the transport thread pool are not built:
// nothing calls them.
public abstract class ExecutorSupport {
    /**
     * The SNIHostName constructor rejects an invalid name with IllegalArgumentException and a null
     * array with NullPointerException.
     */
    public static SNIHostName createSniHostName(byte[] bArr) {
        return new SNIHostName(bArr);
    }

    public static void doNothing() {
    }

    /**
     * Validation rests entirely on the SNIHostName constructor, which throws
     * IllegalArgumentException for a name it rejects. The object it builds is discarded.
     */
    public static void validateHostName(String str) {
        new SNIHostName(str);
    }

    /**
     * This is the overload through which ForkJoinPool.commonPool() itself can arrive, which is
     * what the version and identity test guards against.
     */
    public static void shutdownAndAwait(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT <= 23 || executorService != ForkJoinPool.commonPool()) {
            boolean awaitTermination = executorService.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                executorService.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = executorService.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            // shutdownNow interrupts running tasks and drops queued ones. After
                            // that the loop still waits for running tasks to finish.
                            executorService.shutdownNow();
                            threadsHalted = true;
                        }
                    }
                }
                // The flag is restored only after termination, so the wait loop is not cut short
                // by it.
                if (threadsHalted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Same as createSniHostName. The constructor enforces the same rules on the byte form.
     */
    public static SNIHostName sniHostNameOf(byte[] bArr) {
        return new SNIHostName(bArr);
    }

    /**
     * Same steps as shutdownAndAwait(ExecutorService), under a separate name.
     */
    public static void shutdownAndAwaitService(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT <= 23 || executorService != ForkJoinPool.commonPool()) {
            boolean awaitTermination = executorService.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                executorService.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = executorService.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            executorService.shutdownNow();
                            threadsHalted = true;
                        }
                    }
                }
                if (threadsHalted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
