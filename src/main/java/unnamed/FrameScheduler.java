package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

/**
 * The frame loop of the spring animations (AnimationCallback). One per thread; each frame runs
 * frameRunnable (ControlRunnable kind 0), which steps every registered callback and asks for the
 * next frame while any remain; durationScale scales the frame times.
 */
public final class FrameScheduler {
    private static final ThreadLocal<FrameScheduler> INSTANCE = new ThreadLocal<>();

    /** The AnimationCallbacks being run; finished ones are nulled and removed when dirty. */
    public final ArrayList callbacks = new ArrayList();
    public final TimeMap callbackTimes = new TimeMap();
    /** The system's animator duration scale; 1 unless set. */
    public float durationScale = 1.0f;
    public boolean dirty;
    /** Undoes what the loop set up for the duration scale; nothing is set up here. */
    public Releasable cleaner = new Releasable() {
        @Override
        public void release() {
        }
    };
    public final ActionRunnable frameSource;
    public final ControlRunnable frameRunnable = new ControlRunnable(0, this);

    public FrameScheduler() {
        this.frameSource = new ActionRunnable(null, -1);
        this.frameSource.choreographer = Choreographer.getInstance();
    }

    public static FrameScheduler getInstance() {
        FrameScheduler scheduler = INSTANCE.get();
        if (scheduler == null) {
            scheduler = new FrameScheduler();
            INSTANCE.set(scheduler);
        }
        return scheduler;
    }
}
