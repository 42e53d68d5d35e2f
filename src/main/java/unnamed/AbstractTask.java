package unnamed;

/**
 * A worker thread of a USB serial device: it repeats doRun while active, until stopThread (or
 * reset) clears active. pending lets a task skip its first pass (UsbPollTask).
 */
public abstract class AbstractTask extends Thread {
    public volatile boolean active = true;
    public boolean pending = true;

    /** One pass of the loop; by default one poll. */
    public void doRun() {
        pollControlTransfers();
    }

    /** One poll of the device's control state (UsbPollTask). */
    public void pollControlTransfers() {
    }

    /** Ends the loop after the current pass. */
    public void reset() {
        this.active = false;
    }

    public void stopThread() {
        this.active = false;
        interrupt();
    }

    @Override
    public void run() {
        while (this.active && !isInterrupted()) {
            doRun();
        }
    }
}
