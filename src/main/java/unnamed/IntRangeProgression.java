package unnamed;

/**
 * The ints from first, stepping by step, up to and including last; last is the final value the
 * steps actually reach (end itself when step is 1).
 */
public final class IntRangeProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntRangeProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.step = step;
        if (step > 0) {
            this.last = start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        } else {
            this.last = start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
        }
    }

    private static int mod(int a, int b) {
        int r = a % b;
        return r >= 0 ? r : r + b;
    }
}
