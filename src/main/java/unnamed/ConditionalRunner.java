/*
 * Runs action at most once and onFinish at most once, and only while armed is set and cancelled is
 * clear; onFinish also waits for pendingFinish.
 */
package unnamed;

public final class ConditionalRunner {
    public final Runnable onFinish;
    public final Runnable action;
    public boolean started;
    public boolean cancelled;
    public boolean pendingFinish;
    public boolean finished;
    public boolean armed;

    public ConditionalRunner(final Runnable action, final Runnable always) {
        this.action = action;
        this.onFinish = always;
    }
    
    public void run() {
        if (!cancelled && armed) {
            try {
                if (!started) {
                started = true;
                action.run();
                }
            }
            finally {
                if (pendingFinish && !finished) {
                finished = true;
                onFinish.run();
                }
            }
        }
    }
}
