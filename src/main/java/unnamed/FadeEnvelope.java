/*
 * Computes alpha at a given time from timing fields: 0 before startTime, then a rising phase up to
 * holdStart, then a phase running from 1 - holdAlpha up to 1.
 */
package unnamed;

public final class FadeEnvelope {
    public int fadeInDuration;
    public int mode;
    public float startAlpha;
    public float endAlpha;
    public long startTime;
    public long lastTime;
    public long holdStart;
    public float holdAlpha;
    public int fadeOutDuration;
    /** Longest fade-out; the fade-out of a stop is the time faded in so far, up to this. */
    public int rampDownDuration;

    public final float alphaAt(long time) {
        if (time < this.startTime) {
            return 0;
        }
        // A negative holdStart means no hold is set. For example, startTime 100, fadeInDuration
        // 200 and time 200 give 0.5 * 0.5 = 0.25.
        if (holdStart < 0 || time < holdStart) {
            float t = (time - this.startTime);
            float duration = this.fadeInDuration;
            return AutoScroller.clamp(t / duration, 0.0F, 1.0F) * 0.5F;
        } else {
            float t = (float) (time - holdStart) / fadeOutDuration;
            float alpha = AutoScroller.clamp(t, 0.0F, 1.0F);
            float holdAlpha = this.holdAlpha;
            return ((1.0F - holdAlpha) + (alpha * holdAlpha));
        }
    }
}
