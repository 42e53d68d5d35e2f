package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the jobs posted to the printer canvas one after another, in the order they came, until the
 * thread is interrupted.
 */
public final class CanvasWorker extends Thread {
    public final LinkedBlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();

    public CanvasWorker() {
        super("CanvasWorker");
    }

    public void post(Runnable job) {
        jobs.add(job);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                jobs.take().run();
            }
        } catch (InterruptedException e) {
            // Interrupted while waiting: the worker ends.
        }
    }
}
