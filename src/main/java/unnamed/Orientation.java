/*
 * Pairs a label with a mode and works as an input filter keyed on that label. Both constants use
 * mode 0, so toString returns their label. The no-arg constructor sets mode 2, so toString falls
 * back to Object.toString.
 */
package unnamed;

import android.text.TextUtils;

public final class Orientation implements InputFilterSource {
    public static final Orientation VERTICAL = new Orientation("VERTICAL", 0);
    public static final Orientation HORIZONTAL = new Orientation("HORIZONTAL", 0);
    public final int mode;
    public String label;

    @Override
    public Object getResult() {
        return this;
    }

    public Orientation() {
        this.mode = 2;
        this.label = "";
    }

    public Orientation(String label, int i) {
        this.mode = i;
        this.label = label;
    }

    @Override
    public boolean filter(CharSequence src, int start, int end, KeySource spanned) {
        CharSequence subsequence = src.subSequence(start, end);
        if (TextUtils.equals(subsequence, this.label)) {
            // When the range equals label, the two low flag bits are kept, bit 4 is set and the
            // rest are cleared, and filter returns false. For example, flags 11 (0b1011) become 7
            // (0b0111). Any other range leaves flags untouched and returns true.
            spanned.flags = (spanned.flags & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                return this.label;
            default:
                return super.toString();
        }
    }
}
