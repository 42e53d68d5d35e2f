/*
 * Turns a stream of motion events on one axis into fling start and stop calls on a FlingTarget.
 * Each onMotionEvent call does several things in turn. It recomputes the minimum and maximum fling
 * velocity whenever the source, device or axis changes from the previous call. It feeds the event
 * to a lazily obtained VelocityTracker. Before API 34 it also keeps a ring buffer of rotary
 * encoder samples in VelocityTrackerHelper.fallbacks to estimate scroll-axis velocity. The
 * resulting velocity, scaled by the target's scroll factor, is ignored below the minimum and
 * clamped to the maximum before startFling.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Objects;

import java.lang.reflect.Method;
import java.util.Map;

public final class FlingVelocityTracker {
    public final Context context;
    public final FlingTarget scroller;
    /**
     * Null until a call finds a usable minimum. It is recycled and set back to null when the
     * minimum is Integer.MAX_VALUE.
     */
    public VelocityTracker velocityTracker;
    /**
     * Velocity of the last fling that startFling accepted, or 0 if it refused. Only its sign is
     * read, to spot a reversal.
     */
    public float velocity = 0.0f;
    /**
     * The -1 starting values never match a real axis, source or device, so the first call always
     * computes the range.
     */
    public int axis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    /**
     * Index 0 holds the minimum fling velocity and index 1 the maximum. A minimum of
     * Integer.MAX_VALUE means flinging is off for this device and axis.
     */
    public final int[] flingVelocityRange = {Integer.MAX_VALUE, 0};

    public FlingVelocityTracker(Context context, FlingTarget flingTarget) {
        this.context = context;
        this.scroller = flingTarget;
    }

    public final void onMotionEvent(MotionEvent event, int axis) {
        int source = event.getSource();
        int deviceId = event.getDeviceId();
        int previousSource = this.lastSource;
        int[] range = this.flingVelocityRange;
        boolean changed;
        // The range is cached per (source, device, axis) triple and only recomputed when one of
        // them changes.
        if (previousSource == source && lastDeviceId == deviceId && this.axis == axis) {
            changed = false;
        } else {
            Context context = this.context;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            int minDeviceId = event.getDeviceId();
            int minSource = event.getSource();
            int sdk = Build.VERSION.SDK_INT;
            int minVelocity;
            // From API 34 the platform answers per device, axis and source directly.
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Method method = ConfigurationHelper.reflectedMethod;
                minVelocity = Api34Calls.minFlingVelocity(configuration, minDeviceId, axis, minSource);
            } else {
                Method method = ConfigurationHelper.reflectedMethod;
                InputDevice device = InputDevice.getDevice(minDeviceId);
                // A device without a motion range for this axis and source gets an
                // Integer.MAX_VALUE minimum, which disables flinging.
                if (device != null && device.getMotionRange(axis, minSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // Only the rotary encoder source combined with AXIS_SCROLL (26) reads the
                    // framework's rotary dimen. Every other case uses -1 to mean the plain
                    // ViewConfiguration value.
                    if (minSource == 4194304 && axis == 26) {
                        identifier = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    Objects.requireNonNull(configuration);
                    if (identifier == -1) {
                        minVelocity = configuration.getScaledMinimumFlingVelocity();
                    } else if (identifier != 0) {
                        minVelocity = resources.getDimensionPixelSize(identifier);
                        if (minVelocity < 0) {
                            minVelocity = Integer.MAX_VALUE;
                        }
                    } else {
                        minVelocity = Integer.MAX_VALUE;
                    }
                } else {
                    minVelocity = Integer.MAX_VALUE;
                }
            }
            range[0] = minVelocity;
            int maxDeviceId = event.getDeviceId();
            int maxSource = event.getSource();
            int maxVelocity;
            // 34 is the UPSIDE_DOWN_CAKE level tested above. The maximum uses the same decision
            // tree, but its "no value" result is Integer.MIN_VALUE.
            if (sdk >= 34) {
                maxVelocity = Api34Calls.maxFlingVelocity(configuration, maxDeviceId, axis, maxSource);
            } else {
                InputDevice device = InputDevice.getDevice(maxDeviceId);
                if (device != null && device.getMotionRange(axis, maxSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    if (maxSource == 4194304 && axis == 26) {
                        identifier = resources.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    Objects.requireNonNull(configuration);
                    if (identifier == -1) {
                        maxVelocity = configuration.getScaledMaximumFlingVelocity();
                    } else if (identifier != 0) {
                        maxVelocity = resources.getDimensionPixelSize(identifier);
                        if (maxVelocity < 0) {
                            maxVelocity = Integer.MIN_VALUE;
                        }
                    } else {
                        maxVelocity = Integer.MIN_VALUE;
                    }
                } else {
                    maxVelocity = Integer.MIN_VALUE;
                }
            }
            range[1] = maxVelocity;
            // The cache key is stored only after both bounds are written. The changed flag then
            // forces a stop of any running fling below.
            this.lastSource = source;
            lastDeviceId = deviceId;
            this.axis = axis;
            changed = true;
        }
        int minThreshold = range[0];
        VelocityTracker tracker = this.velocityTracker;
        // With flinging disabled, the tracker is released and the event is not recorded. If no
        // tracker exists, the call simply ends.
        if (minThreshold == Integer.MAX_VALUE) {
            if (tracker != null) {
                tracker.recycle();
                this.velocityTracker = null;
                return;
            }
        } else {
            if (tracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            VelocityTracker current = this.velocityTracker;
            Map fallbacks = VelocityTrackerHelper.fallbacks;
            current.addMovement(event);
            // Before API 34, the only axis-26 velocity source is the RotaryVelocityTracker
            // fallback read further down, so rotary events are also recorded there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && event.getSource() == InputDevice.SOURCE_ROTARY_ENCODER) {
                // Record the rotary encoder sample for the fallback velocity estimate
                Map fallbackMap = VelocityTrackerHelper.fallbacks;
                if (!fallbackMap.containsKey(current)) {
                    fallbackMap.put(current, new RotaryVelocityTracker());
                }
                RotaryVelocityTracker rotary = (RotaryVelocityTracker) fallbackMap.get(current);
                long[] times = rotary.eventTimes;
                long eventTime = event.getEventTime();
                // A gap of more than 40 ms since the newest sample starts a fresh estimate by
                // emptying the buffer.
                if (rotary.count != 0 && eventTime - times[rotary.index] > 40L) {
                    rotary.count = 0;
                    rotary.velocity = 0.0F;
                }
                // The index advances before writing, wrapping at 20 (19 becomes 0). The count
                // saturates at 20, so the oldest sample is overwritten.
                int next = rotary.index = (rotary.index + 1) % 20;
                int count = rotary.count;
                if (count != 20) {
                    count++;
                    rotary.count = count;
                }
                rotary.axisValues[next] = event.getAxisValue(26);
                times[rotary.index] = eventTime;
            }
            // Units of 1000 give velocities per second. Float.MAX_VALUE leaves them uncapped here.
            current.computeCurrentVelocity(1000, Float.MAX_VALUE);
            RotaryVelocityTracker rotary = (RotaryVelocityTracker) VelocityTrackerHelper.fallbacks.get(current);
            if (rotary != null) {
                // Estimate the rotary velocity from the recent samples
                float[] values = rotary.axisValues;
                long[] times = rotary.eventTimes;
                int count = rotary.count;
                float result;
                // Fewer than two samples give velocity 0.
                if (count >= 2) {
                    int last = rotary.index;
                    count--;
                    // Finds the oldest kept slot. For example, with index 5 and count 4, count
                    // becomes 3 and start = (5+20-3)%20 = 2, so slots 2 to 5 are used.
                    int start = (last + 20 - count) % 20;
                    long lastTime = times[last];
                    long startTime;
                    int remaining;
                    while (true) {
                        startTime = times[start];
                        remaining = rotary.count;
                        // Drops samples more than 100 ms older than the newest. This shrinks
                        // rotary.count itself, so they stay dropped on later calls.
                        if (lastTime - startTime <= 100L) {
                            break;
                        }
                        remaining--;
                        rotary.count = remaining;
                        start++;
                        start %= 20;
                    }
                    if (remaining >= 2) {
                        if (remaining == 2) {
                            start++;
                            int second = start % 20;
                            long secondTime = times[second];
                            // With two samples, velocity is the second value over the time gap.
                            // Equal timestamps give 0 instead of dividing by zero.
                            if (startTime == secondTime) {
                                result = 0.0F;
                            } else {
                                result = values[second] / (secondTime - startTime);
                            }
                        } else {
                            // With three or more samples, work accumulates |v|·(v − previous),
                            // where previous is the signed sqrt(2·|work|) so far. The first term
                            // is halved, and pairs with equal timestamps are skipped. Example:
                            // samples at 0, 10 and 20 ms with value 5 each give v = 0.5, then work
                            // 0.25 halved to 0.125. The next step adds 0.5·(0.5 − 0.5) = 0, so the
                            // result is sqrt(0.25) = 0.5 per ms.
                            int step = 0;
                            int samples = 0;
                            float work = 0.0F;
                            float sign;
                            while (true) {
                                int limit = rotary.count - 1;
                                sign = 1.0F;
                                if (step >= limit) {
                                    break;
                                }
                                int position = step + start;
                                long time = times[position % 20];
                                int nextPosition = (position + 1) % 20;
                                if (times[nextPosition] != time) {
                                    samples++;
                                    if (work < 0.0F) {
                                        sign = -1.0F;
                                    }
                                    float previousVelocity = sign * (float) Math.sqrt(Math.abs(work) * 2.0F);
                                    float currentVelocity = values[nextPosition] / (times[nextPosition] - time);
                                    work += Math.abs(currentVelocity) * (currentVelocity - previousVelocity);
                                    if (samples == 1) {
                                        work *= 0.5F;
                                    }
                                }
                                step++;
                            }
                            result = (work < 0.0F ? -1.0F : sign) * (float) Math.sqrt(Math.abs(work) * 2.0F);
                        }
                    } else {
                        result = 0.0F;
                    }
                } else {
                    result = 0.0F;
                }
                // Scales from per millisecond to per second (0.5 becomes 500) and clamps to
                // ±Float.MAX_VALUE.
                if ((rotary.velocity = result * 1000.0F) < -Math.abs(Float.MAX_VALUE)) {
                    rotary.velocity = -Math.abs(Float.MAX_VALUE);
                } else if (rotary.velocity > Math.abs(Float.MAX_VALUE)) {
                    rotary.velocity = Math.abs(Float.MAX_VALUE);
                }
            }
            float axisVelocity;
            // Axes 0 and 1 use the tracker's X and Y velocities. Any other axis before API 34 gets
            // the rotary estimate only for axis 26, and 0 otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                axisVelocity = Api34Calls.axisVelocity(current, axis);
            } else if (axis == 0) {
                axisVelocity = current.getXVelocity();
            } else if (axis == 1) {
                axisVelocity = current.getYVelocity();
            } else {
                RotaryVelocityTracker fallback = (RotaryVelocityTracker) VelocityTrackerHelper.fallbacks.get(current);
                axisVelocity = fallback != null && axis == 26 ? fallback.velocity : 0.0F;
            }
            FlingTarget scroller = this.scroller;
            float scaled = scroller.getScrollFactor() * axisVelocity;
            float signum = Math.signum(scaled);
            // A running fling is stopped when the range was just recomputed, or when the new
            // velocity's sign differs from the last fling's. A zero velocity never counts as a
            // reversal.
            if (changed || signum != Math.signum(this.velocity) && signum != 0.0F) {
                scroller.stopFling();
            }
            // Below the minimum nothing starts, and the stored velocity keeps its old value.
            // Otherwise the value is clamped to the maximum, so with a max of 8000, −12000 becomes
            // −8000.
            if (!(Math.abs(scaled) < range[0])) {
                int max = range[1];
                float clamped = Math.max(-max, Math.min(scaled, max));
                this.velocity = scroller.startFling(clamped) ? clamped : 0.0F;
                return;
            }
        }
    }
}
