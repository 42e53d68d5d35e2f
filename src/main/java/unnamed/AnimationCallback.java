package unnamed;

import java.util.ArrayList;

/**
 * A spring animation: ControlRunnable kind 0 steps it once a frame: value and velocity follow
 * spring, clamped to [minValue, maxValue]; the end listeners (CallbackEntry) hear when it settles.
 * ControlRunnable reads and sets value, velocity and the pending end.
 */
public class AnimationCallback {
    /** Receives each value shown. */
    public interface UpdateListener {
        void onUpdate(AnimationCallback animation, float value, float velocity);
    }

    /** Uptime of the last frame; 0 before the first one. */
    public long startTime;
    public float value;
    public float velocity;
    public boolean jumpToEnd;
    /** A final position to take over on the next frame; Float.MAX_VALUE when none. */
    public float pendingEnd = Float.MAX_VALUE;
    public SpringModel spring = new SpringModel();
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    /** End listeners (CallbackEntry); a removed one leaves null until pruned. */
    public final ArrayList listeners = new ArrayList();
    public final ArrayList<UpdateListener> updateListeners = new ArrayList<>();
    public boolean registered;
    public boolean scheduled;

    public static FrameScheduler getScheduler() {
        return FrameScheduler.getInstance();
    }

    /** Shows the value: every update listener gets it. */
    public void dispatchValue(float value) {
        for (int i = 0; i < updateListeners.size(); i++) {
            updateListeners.get(i).onUpdate(this, value, velocity);
        }
    }
}
