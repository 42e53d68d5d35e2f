/*
 * Runnable that calls runFirst on its Callback when mode is 0 and runSecond for any other mode.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final int mode;
    public final Callback target;

    public CallbackRunner(Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.runFirst();
                return;
            default:
                target.runSecond();
        }
    }
}
