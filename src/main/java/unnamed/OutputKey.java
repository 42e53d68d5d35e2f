package unnamed;

import android.graphics.Rect;

/**
 * How one output of a surface processing node is cut from its input: the crop rectangle, the
 * rotation in degrees, whether it is mirrored, and the output format (index). It is the key of
 * the node's map of outputs (see UdrPacketHandler.linkConsumer).
 */
public final class OutputKey {
    public final int index;
    public final Rect cropRect;
    public final int rotation;
    public final boolean mirrored;

    public OutputKey(int index, Rect cropRect, int rotation, boolean mirrored) {
        this.index = index;
        this.cropRect = cropRect;
        this.rotation = rotation;
        this.mirrored = mirrored;
    }
}
