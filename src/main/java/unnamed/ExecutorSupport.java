/*
 * Static helpers for stopping executors and for building or checking TLS server names. Each
 * shutdownAndAwait overload runs the same steps on a different executor type. If the target is
 * already terminated, it returns at once; otherwise it requests shutdown and then blocks in
 * repeated day-long waits until termination. shutdownOrThrow only requests shutdown. The SNI
 * helpers wrap javax.net.ssl.SNIHostName, whose constructors reject input that is not a valid host
 * name.
 */
package unnamed;

import android.os.Build;

import io.netty.channel.AbstractEventLoop;
import io.netty.channel.AbstractEventLoopGroup;
import io.netty.channel.MultithreadEventLoopGroup;
import io.netty.channel.SingleThreadEventLoop;
import io.netty.channel.ThreadPerChannelEventLoopGroup;
import io.netty.util.concurrent.AbstractEventExecutor;
import io.netty.util.concurrent.AbstractEventExecutorGroup;
import io.netty.util.concurrent.GlobalEventExecutor;
import io.netty.util.concurrent.NonStickyEventExecutorGroup;
import io.netty.util.concurrent.SingleThreadEventExecutor;
import io.netty.util.concurrent.UnorderedThreadPoolEventExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SNIHostName;

// The shutdownAndAwait variants shut an executor down and wait for it to terminate.
// On API 24+ the common ForkJoinPool is left alone; an interrupt while waiting forces
// shutdownNow() and the interrupt status is restored afterwards.
public abstract class ExecutorSupport {
    /**
     * The SNIHostName constructor checks the encoded bytes as a host name and throws
     * IllegalArgumentException when they do not form one.
     */
    public static SNIHostName createSniHostName(byte[] bArr) {
        return new SNIHostName(bArr);
    }

    public static void doNothing() {
    }

    /**
     * Requests shutdown and returns without waiting. The identity test against the common pool
     * means only that exact object is left running on API 24 and above.
     */
    public static void shutdownOrThrow(HandlerWrapper handlerWrapper) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) handlerWrapper != ForkJoinPool.commonPool()) {
            handlerWrapper.shutdown();
        }
    }

    /**
     * Shutdown is called on the ThreadPool, but termination is checked and awaited on its executor
     * field, so the wait ends once that executor has finished.
     */
    public static void shutdownAndAwait(ThreadPool threadPool) {
        ThreadPoolExecutor executor = threadPool.executor;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) threadPool != ForkJoinPool.commonPool()) {
            // An executor that is already terminated returns at once, and shutdown is not called
            // again.
            boolean awaitTermination = executor.isTerminated();
            boolean interrupted = false;
            if (!awaitTermination) {
                threadPool.shutdown();
                // Reached only when the executor was not terminated at entry; a true result from
                // awaitTermination is the only way out of this loop.
                while (!awaitTermination) {
                    try {
                        // Each wait is capped at one day and the loop repeats until termination,
                        // so the method blocks for as long as tasks keep running.
                        awaitTermination = executor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt triggers shutdownNow. Later interrupts are
                        // absorbed and the loop keeps waiting, because awaitTermination clears the
                        // interrupt flag when it throws.
                        if (!interrupted) {
                            threadPool.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // The interrupt is restored only after the wait has ended, because setting it
                // inside the loop would make every later awaitTermination throw at once.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void shutdownAndAwait(AbstractEventLoop abstractEventLoop) {
        // AbstractEventLoop and ForkJoinPool are unrelated classes, so the cast to Object is
        // needed for this comparison to compile, and the test never excludes an event loop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) abstractEventLoop != ForkJoinPool.commonPool()) {
            boolean awaitTermination = abstractEventLoop.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                abstractEventLoop.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = abstractEventLoop.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            // threadsHalted makes sure shutdownNow runs at most once per call, and
                            // it also decides whether the interrupt is restored after the loop.
                            abstractEventLoop.shutdownNow();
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

    public static void shutdownAndAwait(AbstractEventLoopGroup abstractEventLoopGroup) {
        // Same steps for a loop group; the Object cast and the guard, which always passes, work as
        // in the AbstractEventLoop overload.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) abstractEventLoopGroup != ForkJoinPool.commonPool()) {
            boolean awaitTermination = abstractEventLoopGroup.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                abstractEventLoopGroup.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = abstractEventLoopGroup.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            abstractEventLoopGroup.shutdownNow();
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

    public static void shutdownAndAwait(MultithreadEventLoopGroup multithreadEventLoopGroup) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) multithreadEventLoopGroup != ForkJoinPool.commonPool()) {
            // If the group already reports terminated, neither shutdown nor any wait happens, so a
            // second call returns at once.
            boolean awaitTermination = multithreadEventLoopGroup.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                multithreadEventLoopGroup.shutdown();
                while (!awaitTermination) {
                    try {
                        // The loop exits only on a true result; a false result after a full day
                        // just starts another wait.
                        awaitTermination = multithreadEventLoopGroup.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            multithreadEventLoopGroup.shutdownNow();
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

    public static void shutdownAndAwait(SingleThreadEventLoop singleThreadEventLoop) {
        // Same steps for a single-thread event loop, with the same cast and the same guard as the
        // other event-loop overloads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) singleThreadEventLoop != ForkJoinPool.commonPool()) {
            boolean awaitTermination = singleThreadEventLoop.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                singleThreadEventLoop.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = singleThreadEventLoop.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            singleThreadEventLoop.shutdownNow();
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

    public static void shutdownAndAwait(ThreadPerChannelEventLoopGroup threadPerChannelEventLoopGroup) {
        // Same steps; as with the other event-loop classes, the Object cast lets the check
        // compile, and the check never matches the common pool.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) threadPerChannelEventLoopGroup != ForkJoinPool.commonPool()) {
            boolean awaitTermination = threadPerChannelEventLoopGroup.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                threadPerChannelEventLoopGroup.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = threadPerChannelEventLoopGroup.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            threadPerChannelEventLoopGroup.shutdownNow();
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

    public static void shutdownAndAwait(AbstractEventExecutor abstractEventExecutor) {
        // AbstractEventExecutor and ForkJoinPool share only the JDK base class
        // AbstractExecutorService, so no instance can be both and the guard always passes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) abstractEventExecutor != ForkJoinPool.commonPool()) {
            boolean awaitTermination = abstractEventExecutor.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                abstractEventExecutor.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = abstractEventExecutor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            abstractEventExecutor.shutdownNow();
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

    public static void shutdownAndAwait(AbstractEventExecutorGroup abstractEventExecutorGroup) {
        // Same steps for an executor group, with the cast and guard as in the other event-executor
        // overloads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) abstractEventExecutorGroup != ForkJoinPool.commonPool()) {
            boolean awaitTermination = abstractEventExecutorGroup.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                abstractEventExecutorGroup.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = abstractEventExecutorGroup.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            abstractEventExecutorGroup.shutdownNow();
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

    /**
     * Same steps for GlobalEventExecutor; awaitTermination is called through the ExecutorService
     * interface, and dispatch still reaches the executor's own method.
     */
    public static void shutdownAndAwait(GlobalEventExecutor globalEventExecutor) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) globalEventExecutor != ForkJoinPool.commonPool()) {
            boolean awaitTermination = globalEventExecutor.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                globalEventExecutor.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = ((ExecutorService) globalEventExecutor).awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            globalEventExecutor.shutdownNow();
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

    public static void shutdownAndAwait(NonStickyEventExecutorGroup nonStickyEventExecutorGroup) {
        // Same steps for a NonStickyEventExecutorGroup; as a class unrelated to ForkJoinPool, it
        // always passes the guard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) nonStickyEventExecutorGroup != ForkJoinPool.commonPool()) {
            boolean awaitTermination = nonStickyEventExecutorGroup.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                nonStickyEventExecutorGroup.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = nonStickyEventExecutorGroup.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            nonStickyEventExecutorGroup.shutdownNow();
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

    public static void shutdownAndAwait(SingleThreadEventExecutor singleThreadEventExecutor) {
        // Same steps for a single-thread executor, with the cast and guard as in the other
        // event-executor overloads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) singleThreadEventExecutor != ForkJoinPool.commonPool()) {
            boolean awaitTermination = singleThreadEventExecutor.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                singleThreadEventExecutor.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = singleThreadEventExecutor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            singleThreadEventExecutor.shutdownNow();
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

    public static void shutdownAndAwait(UnorderedThreadPoolEventExecutor unorderedThreadPoolEventExecutor) {
        // UnorderedThreadPoolEventExecutor is not a ForkJoinPool subclass, so the guard never
        // skips it either.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || (Object) unorderedThreadPoolEventExecutor != ForkJoinPool.commonPool()) {
            boolean awaitTermination = unorderedThreadPoolEventExecutor.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                unorderedThreadPoolEventExecutor.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = unorderedThreadPoolEventExecutor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            unorderedThreadPoolEventExecutor.shutdownNow();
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

    /**
     * Validates by construction: the new SNIHostName is discarded, and the only effect is the
     * constructor's IllegalArgumentException for a string that is not a valid host name.
     */
    public static void validateHostName(String str) {
        new SNIHostName(str);
    }

    public static void shutdownAndAwait(ExecutorService executorService) {
        // Here the parameter is the ExecutorService interface, so no cast is needed, and the
        // common ForkJoinPool itself can reach this method and be skipped on API 24 and above.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || executorService != ForkJoinPool.commonPool()) {
            boolean awaitTermination = executorService.isTerminated();
            boolean threadsHalted = false;
            if (!awaitTermination) {
                // Under the ExecutorService contract, shutdown stops new submissions and lets
                // submitted tasks finish, but it does not wait for them; the loop below does the
                // waiting.
                executorService.shutdown();
                while (!awaitTermination) {
                    try {
                        awaitTermination = executorService.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!threadsHalted) {
                            // shutdownNow is the step taken after an interrupt. It attempts to
                            // stop running tasks and halts waiting ones, and the loop then keeps
                            // waiting until they have actually stopped.
                            executorService.shutdownNow();
                            threadsHalted = true;
                        }
                    }
                }
                // Restoring the flag lets code further up see that an interrupt arrived, even
                // though it was handled here.
                if (threadsHalted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Same construction as createSniHostName; both return a new SNIHostName built from the encoded
     * bytes.
     */
    public static SNIHostName sniHostNameOf(byte[] bArr) {
        return new SNIHostName(bArr);
    }

    /**
     * Same steps as shutdownAndAwait(ExecutorService), under a separate name.
     */
    public static void shutdownAndAwaitService(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || executorService != ForkJoinPool.commonPool()) {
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
