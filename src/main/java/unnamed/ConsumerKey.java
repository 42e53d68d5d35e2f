package unnamed;

import android.graphics.Rect;

/**
 * The two outputs a dual-output consumer asks for: for each, the stream index, crop rectangle,
 * rotation and whether it is mirrored.
 */
public final class ConsumerKey {
    public final OutputSpec primary;
    public final OutputSpec secondary;

    public ConsumerKey(OutputSpec primary, OutputSpec secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public static final class OutputSpec {
        public final int index;
        public final Rect crop;
        public final int rotation;
        public final boolean mirrored;

        public OutputSpec(int index, Rect crop, int rotation, boolean mirrored) {
            this.index = index;
            this.crop = crop;
            this.rotation = rotation;
            this.mirrored = mirrored;
        }
    }
}
