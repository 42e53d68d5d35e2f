/*
 * Dispatches messages by a mode fixed at construction: mode 0 completes loader tasks delivered
 * with code 1, and every other mode uses Handler's default handling, which consults any supplied
 * Callback. For code 1 the task's latch is counted down in finally blocks, so a thread waiting on
 * task.done is released even if the dispatch throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

public class WorkerHandler extends Handler {
	public final int mode;

	public WorkerHandler(Looper looper, int i) {
		super(looper);
		this.mode = i;
		switch (this.mode) {
			case 3:
				Looper.getMainLooper();
				break;
			case 4:
				Looper.getMainLooper();
				break;
			default:
				Looper.getMainLooper();
				break;
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (this.mode) {
			case 0:
				TypedArgs args = (TypedArgs) message.obj;
				int what = message.what;
				// In mode 0, codes other than 1 have no effect.
				if (what != 1) {
					if (what != 2) {
						break;
					} else {
						args.getClass();
						break;
					}
				} else {
					// Code 1 delivers a result. A live task passes it to the listener, while a
					// cancelled one clears listener.cancellingTask only if it still points at this task.
					ImportViewModelHolder task = args.type;
					Object result = args.args[0];
					boolean cancelled = task.cancelled.get();
					CountDownLatch latch = task.done;
					LoaderTaskHost listener = task.loader;
					if (!cancelled) {
						try {
							listener.dispatchOnLoadComplete(task, result);
						} finally {
							latch.countDown();
						}
					} else {
						try {
							if (listener.cancellingTask == task) {
								SystemClock.uptimeMillis();
								listener.cancellingTask = null;
								listener.executePendingTask();
							}
						} finally {
							latch.countDown();
						}
					}
					// status becomes 3 for both live and cancelled tasks, but this line is skipped
					// if the dispatch throws.
					task.status = 3;
				}
				break;
			default:
				super.handleMessage(message);
				break;
		}
	}

	public WorkerHandler(Looper looper, int i, boolean z) {
		super(looper);
		this.mode = i;
	}

	public WorkerHandler(Looper looper, Handler.Callback callback, int i) {
		super(looper, callback);
		this.mode = i;
	}
}
