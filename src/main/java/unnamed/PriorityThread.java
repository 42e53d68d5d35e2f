/*
 * Thread whose run behaviour is fixed by a kind given at construction. The print-queue kind takes
 * each Printout from ContinuousPrinting's queue and prints it until the running flag clears or the
 * thread is interrupted. The display kind raises priority before running its Runnable, the idle
 * kind waits until interrupted, and any other kind runs as a plain Thread.
 */
package unnamed;

import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

public final class PriorityThread extends Thread {
	// 0 drains the continuous printing queue, 2 runs at display priority, 3 idles at lowest priority
	public final int priorityKind;

	public PriorityThread() {
		this.priorityKind = 0;
	}

	public PriorityThread(Runnable runnable) {
		super(runnable);
		this.priorityKind = 2;
	}

	/**
	 * Any kind other than 0, 2 or 3 runs the Runnable with no priority change.
	 */
	public PriorityThread(Runnable runnable, String name, int kind) {
		super(runnable, name);
		this.priorityKind = kind;
	}

	public PriorityThread(ThreadGroup threadGroup, String name) {
		super(threadGroup, name);
		this.priorityKind = 3;
	}

	@Override
	public void run() {
		switch (this.priorityKind) {
			case 0:
				// The flag is checked once per loop, so clearing it stops the loop only after the
				// current take and print finish.
				while (ContinuousPrinting.running) {
					try {
						// take blocks until a receipt is queued; an interrupt while waiting ends
						// the loop.
						Printout receipt = (Printout) ContinuousPrinting.queue.take();
						BitmapPrintFactory printFactory = new BitmapPrintFactory();
						new DisplayMetrics();
						ContinuousPrinting.print(printFactory, receipt);
					} catch (InterruptedException e) {
						break;
					} catch (Exception ex) {
						// Any other failure is logged and the loop moves to the next receipt, so
						// one bad printout does not stop printing.
						Log.d("ContinuesPrinting", String.valueOf(ex.getMessage()));
					}
				}
				// Cleared on every exit path so the flag shows no drainer is running.
				ContinuousPrinting.running = false;
				return;

			default:
				super.run();
				return;
			case 3:
				Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
				synchronized (this) {
					try {
						while (true) {
							// Waits on its own monitor; a wake-up without an interrupt just waits
							// again.
							this.wait();
						}
					} catch (InterruptedException e) {
						// interrupted: the idle thread ends
					}
				}
				return;
			case 2:
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
				super.run();
				return;
		}
	}
}
