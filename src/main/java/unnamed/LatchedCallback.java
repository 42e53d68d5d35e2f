/*
 * Completion callback that logs how long a task took on its target, then counts down the shared
 * latch to release whoever awaits it. Tags 0 to 3 treat the target as a MultiRoleHandler, with tag
 * 2 using a different message text. Any other tag treats the target as a JobWorker and logs
 * through its logger. Errors passed to onError are ignored, so the latch moves only when run is
 * called.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.R;

public final class LatchedCallback implements TaskCallback {
	public final int tag;
	public final Object target;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis, the base for the elapsed seconds that
	 * run logs.
	 */
	public final long startTime;
	public final CountDownLatch latch;

	public LatchedCallback(final Object target, final long startTime, final CountDownLatch latch, int tag) {
		super();
		this.tag = tag;
		this.target = target;
		this.startTime = startTime;
		this.latch = latch;
	}

	private void skipFirstError(Throwable throwable) {
	}

	private void skipSecondError(Throwable throwable) {
	}

	private void skipThirdError(Throwable throwable) {
	}

	private void skipFourthError(Throwable throwable) {
	}

	private void skipFifthError(Throwable throwable) {
	}

    @Override
    public void onError(Throwable throwable) {
		// failures are not reported
    }
    
    @Override
    public void run() {
		switch (tag) {
			case 0: {
				MultiRoleHandler handler = (MultiRoleHandler) this.target;
				// Elapsed time is whole seconds by integer division, so 2999 ms logs as 2.
				handler.logMessage(Level.INFO, InventApp.app.getApplicationContext()
						.getString(R.string.log_finished_after_seconds,
								(System.currentTimeMillis() - this.startTime) / 1000));
				this.latch.countDown();
				return;
			}
			case 1: {
				MultiRoleHandler handler = (MultiRoleHandler) this.target;
				handler.logMessage(Level.INFO, InventApp.app.getApplicationContext()
						.getString(R.string.log_finished_after_seconds,
								(System.currentTimeMillis() - this.startTime) / 1000));
				this.latch.countDown();
				return;
			}
			case 2: {
				MultiRoleHandler handler = (MultiRoleHandler) this.target;
				handler.logMessage(Level.INFO, InventApp.app.getApplicationContext()
						.getString(R.string.info_finished_in_seconds,
								(System.currentTimeMillis() - this.startTime) / 1000));
				this.latch.countDown();
				return;
			}
			case 3: {
				MultiRoleHandler handler = (MultiRoleHandler) this.target;
				handler.logMessage(Level.INFO, InventApp.app.getApplicationContext()
						.getString(R.string.log_finished_after_seconds,
								(System.currentTimeMillis() - this.startTime) / 1000));
				this.latch.countDown();
				return;
			}
			default: {
				JobWorker worker = (JobWorker) this.target;
				try {
					worker.logger.logMessage(Level.INFO, InventApp.app.getApplicationContext()
							.getString(R.string.log_job_finished_after_seconds,
									(System.currentTimeMillis() - this.startTime) / 1000));
				} finally {
					this.latch.countDown();
				}
				return;
			}
		}
    }
}
