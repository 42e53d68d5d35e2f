/*
 * Turns one future into a chained one: run() waits for the source value, passes it to mapper to
 * get a second future, and registers a TaskRunnable on that second future. The three futures are
 * linked through shared fields: sourceFuture and mapper are dropped once run() ends, nextFuture is
 * published for cancel() and get(), and doneLatch marks the end of run(). Cancelling the delegate
 * also cancels source and next, and the interrupt flag is handed to run() through a one-slot
 * queue. The get methods wait on source, then the latch, then next, before reading the delegate.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ChainedFuture extends AbstractFutureBase implements Runnable {
  public FutureFunction mapper;

  public ListenableFuture sourceFuture;

  public volatile ListenableFuture nextFuture;

  /**
   * Capacity one: a successful cancel() puts its mayInterruptIfRunning flag here, and run() takes
   * it only when it finds the delegate cancelled after creating next.
   */
  public final LinkedBlockingQueue resultQueue = new LinkedBlockingQueue<>(1);

  /**
   * Counted down in run()'s finally on every path, so get() waits until nextFuture has been
   * assigned or run() has given up.
   */
  public final CountDownLatch doneLatch = new CountDownLatch(1);

  public ChainedFuture(FutureFunction mapper, ListenableFuture future) {
    this.mapper = mapper;
    this.sourceFuture = Objects.requireNonNull(future);
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    if (delegate.cancel(mayInterruptIfRunning)) {
      // hand the interrupt flag over to run()
      boolean interrupted = false;
      try {
        // put is retried after each interrupt, and the thread's interrupt status is restored
        // afterwards instead of being lost.
        while (true) {
          try {
            resultQueue.put(mayInterruptIfRunning);
            break;
          } catch (InterruptedException e) {
            interrupted = true;
          }
        }
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
      // Read into locals because run() may set sourceFuture to null, or assign nextFuture, at the
      // same time.
      final ListenableFuture source = sourceFuture;
      if (source != null) {
        source.cancel(mayInterruptIfRunning);
      }
      final ListenableFuture next = nextFuture;
      if (next != null) {
        next.cancel(mayInterruptIfRunning);
      }
      return true;
    }
    return false;
  }

  @Override
  public final Object get() throws InterruptedException, ExecutionException {
    // Once the delegate is done, the waits on source and next are skipped. The order matters: the
    // latch comes before nextFuture is read, so next is seen after run() has assigned it.
    if (!delegate.isDone()) {
      final ListenableFuture source = sourceFuture;
      if (source != null) {
        source.get();
      }
      doneLatch.await();
      final ListenableFuture next = nextFuture;
      if (next != null) {
        next.get();
      }
    }
    return delegate.get();
  }

  @Override
  public final Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {

    if (!delegate.isDone()) {
      // Everything is converted to nanoseconds so that time used by each wait can be taken off one
      // budget. For example, 2 seconds becomes 2,000,000,000 ns; if source.get takes 500,000,000
      // ns, 1,500,000,000 ns remain for the latch.
      if (unit != TimeUnit.NANOSECONDS) {
        timeout = TimeUnit.NANOSECONDS.convert(timeout, unit);
        unit = TimeUnit.NANOSECONDS;
      }

      final ListenableFuture source = sourceFuture;
      if (source != null) {
        final long localStartTime = System.nanoTime();
        source.get(timeout, unit);
        final long localTimeoutDuration = System.nanoTime() - localStartTime;
        timeout -= Math.max(0, localTimeoutDuration);
      }

      final long localStartTime = System.nanoTime();
      // If the budget is already used up, the await returns at once. It then throws
      // TimeoutException unless run() has already counted the latch down.
      boolean localDoneLatchResult = doneLatch.await(timeout, unit);
      if (!localDoneLatchResult) {
        throw new TimeoutException();
      }

      final long localTimeoutDuration = System.nanoTime() - localStartTime;
      timeout -= Math.max(0, localTimeoutDuration);

      final ListenableFuture next = nextFuture;
      if (next != null) {
        next.get(timeout, unit);
      }
    }
    return delegate.get(timeout, unit);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void run() {
    try {
      final Object result;
      try {
        // A cancelled source cancels this future without interrupting. A failed source passes its
        // cause to the completer, when there is one.
        result = FutureUtils.getUninterruptibly(sourceFuture);
      } catch (CancellationException ignored) {
        cancel(false);
        return;
      } catch (ExecutionException e) {
        final Throwable cause = e.getCause();
        if (completer != null) {
          completer.setException(cause);
        }
        return;
      }
      final ListenableFuture next = mapper.apply(result);
      nextFuture = next;
      // Covers a cancel that arrived before nextFuture was set and so could not reach next. take
      // blocks until that cancel() has put its flag, and next is then cancelled with the same
      // flag.
      if (delegate.isCancelled()) {
        final boolean wasInterrupted = (boolean) takeUninterruptibly(resultQueue);
        next.cancel(wasInterrupted);
        nextFuture = null;
        return;
      }
      final Runnable task =
          new TaskRunnable(this, next, 7, false);
      next.addListener(task, DirectExecutors.directExecutor());
    } catch (UndeclaredThrowableException e) {
      final Throwable cause = e.getCause();
      if (completer != null) {
        completer.setException(cause);
      }
    } catch (Exception e) {
      if (completer != null) {
        completer.setException(e);
      }
    } catch (Error e) {
      if (completer != null) {
        completer.setException(e);
      }
    } finally {
      mapper = null;
      sourceFuture = null;
      doneLatch.countDown();
    }
  }

  /**
   * Retries take() after each interrupt and re-asserts the interrupt status when it returns.
   */
  public static Object takeUninterruptibly(LinkedBlockingQueue queue) {
    boolean interrupted = false;
    try {
      while (true) {
        try {
          return queue.take();
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
