package unnamed;

import android.view.Choreographer;

/** Runs a runnable on the next display frame (Choreographer). */
public final class FrameRunner implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameRunner(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        runnable.run();
    }
}
