/*
 * One class serving two roles that reuse the same fields. As a BackgroundTask, run records a
 * finished batch write: it adds the list size to the writer's counter, logs the count and time
 * elapsed since the stored start, and schedules another flush. As a CompleterResolver,
 * attachCompleter mirrors a ListenableFuture into a settable handle and, when the future is not
 * done yet, schedules a TimeoutCallable after the stored delay.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class TimeoutFutureTask implements BackgroundTask, CompleterResolver {
	/**
	 * 0 selects the customer writer in run, any other value the product writer; attachCompleter
	 * ignores it.
	 */
	public final int kind;
	/**
	 * A CustomerWriter or ProductStatementWriter for run, a ListenableFuture for attachCompleter.
	 */
	public final Object target;
	/**
	 * The written List for run, a ScheduledExecutorService for attachCompleter.
	 */
	public final Object executor;
	/**
	 * Start time in epoch millis for run, timeout length in millis for attachCompleter.
	 */
	public final long timeoutMs;

	public TimeoutFutureTask(Object target, Object executor, long timeoutMs, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.executor = executor;
		this.timeoutMs = timeoutMs;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 0:
				CustomerWriter customerWriter = (CustomerWriter) this.target;
				List list = (List) this.executor;
				customerWriter.counter.addAndGet(list.size());
				// Elapsed time is now minus the stored start; a start of 1000 read at 1450 logs
				// 450 ms.
				customerWriter.logger.log(Level.INFO, PosApplication.instance.getApplicationContext().getString(R.string.queue_state_customers_written_to_db, Integer.valueOf(list.size()), Long.valueOf(System.currentTimeMillis() - this.timeoutMs)), false);
				customerWriter.scheduleFlush(false);
				return;
			default:
				ProductStatementWriter productStatementWriter = (ProductStatementWriter) this.target;
				List list2 = (List) this.executor;
				productStatementWriter.counter.addAndGet(list2.size());
				productStatementWriter.syncSettings.log(Level.INFO, PosApplication.instance.getApplicationContext().getString(R.string.queue_state_products_written_to_db, Integer.valueOf(list2.size()), Long.valueOf(System.currentTimeMillis() - this.timeoutMs)), false);
				productStatementWriter.scheduleFlush(false);
				return;
		}
	}

	@Override
	public Object attachCompleter(SettableFutureHandle settableFutureHandle) {
		ListenableFuture listenableFuture = (ListenableFuture) this.target;
		ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executor;
		FutureHelpers.propagate(true, listenableFuture, settableFutureHandle, DirectExecutors.directExecutor());
		// A future already done gets no timer.
		if (!listenableFuture.isDone()) {
			long timeout = this.timeoutMs;
			// The timer fires timeoutMs from now with the handle, the future and the timeout.
			ScheduledFuture<?> timeoutFuture = scheduledExecutorService.schedule(new TimeoutCallable(settableFutureHandle, listenableFuture, timeout), timeout, TimeUnit.MILLISECONDS);
			// The listener runs on the thread that completes the future and is given the timer's
			// ScheduledFuture.
			listenableFuture.addListener(new DispatchRunnable3(14, timeoutFuture), DirectExecutors.directExecutor());
		}
		// The returned string labels this completer with the watched future.
		return "TimeoutFuture[" + listenableFuture + "]";
	}
}
