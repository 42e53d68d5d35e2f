/*
 * Holds a buffer with an in-use flag and rotation data under the instance lock, and computes a
 * target size rotated to match this holder's rotation.
 */
package unnamed;

import android.util.Size;

import java.nio.ByteBuffer;

public final class SizeBufferHolder {
    public Comparable buffer;
    public boolean inUse;
    public int rotation;
    public int orientation;
    public synchronized boolean isInUse() {
        return this.inUse;
    }

    public Size adjustSize(OutputConfig toAnalyze) {
        int rotation = toAnalyze.getTargetRotation(0);
        Size sourceSize = toAnalyze.getTargetResolution();
        if (sourceSize == null) return null;

        int targetRotation = CameraOrientationUtil.surfaceRotationToDegrees(rotation);
        int relativeRotation = CameraOrientationUtil.getRelativeImageRotation(targetRotation, this.rotation, 1 == orientation);

        // A relative rotation of 90 or 270 swaps the sides, so 640x480 becomes 480x640; 0 or 180
        // returns the size unchanged.
        return relativeRotation == 90 || relativeRotation == 270 ? new Size(sourceSize.getHeight(), sourceSize.getWidth()) : sourceSize;
    }


    public synchronized void reset() {
        ((ByteBuffer) buffer).clear();
        orientation = 0;
    }

    public synchronized void release(int orientation) {
        // inUse is cleared only when the argument equals the stored rotation.
        if (!inUse) return;
        if (orientation == this.rotation) {
            inUse = false;
        }
    }
}
