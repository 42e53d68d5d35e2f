/*
 * Background loop for a serial port: each pass reads incoming data, writes pending output, then
 * sleeps 5 ms.
 */
package unnamed;

public final class QueueDrainer implements Runnable {
	public final SerialPortBase port;
	/**
	 * Volatile so a stop call from another thread is seen by the loop.
	 */
	public volatile boolean stopped = false;

	public QueueDrainer(SerialPortBase serialPortBase) {
		this.port = serialPortBase;
	}

	// Waits up to a second for the pending queue to empty, then ends the loop.
	public final void stop() {
		long startTime = System.currentTimeMillis();
		while (this.port.outputQueue.size() != 0 && System.currentTimeMillis() - startTime < 1000) {
			ThreadUtil.sleep(50);
		}
		this.stopped = true;
	}

	@Override
	public final void run() {
		while (!this.stopped) {
			try {
				SerialPortBase serialPortBase = this.port;
				serialPortBase.readIncoming();
				serialPortBase.writeOutgoing();
				ThreadUtil.sleep(5);
			} catch (InterruptedException unused) {
				// An interrupt ends the loop at once; any other error is printed and the loop
				// continues with the next pass.
				return;
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
}
