/*
 * When called, fails the held future with a TimeoutException that names the described future and
 * the timeout, and returns setException's result.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public final class TimeoutCallable
      implements Callable {
   public final SettableFutureHandle future;

   public final ListenableFuture description;

   public final long timeoutMillis;

   public TimeoutCallable(SettableFutureHandle future, ListenableFuture description,
         long timeoutMillis) {
      this.future = future;
      this.description = description;
      this.timeoutMillis = timeoutMillis;
   }

   @Override
   public final Object call() {
      // For example, with timeoutMillis 500 the message ends with "is not done within 500 ms.".
      TimeoutException err = new TimeoutException("Future[" + description
            + "] is not done within " + timeoutMillis + " ms.");
      return future.setException(err);
   }
}
