/*
 * Immutable value holding a tag bundle, a timestamp, a rotation in degrees and a transform matrix,
 * read through the Metrics accessors. getTimeoutMillis returns the timestamp and getCount returns
 * the rotation, while equality and hashing cover all four fields.
 */
package unnamed;

import android.graphics.Matrix;

public final class ImageInfoImpl implements Metrics {

    public final TagBundle tagBundle;

    public final long timestamp;

    public final int rotationDegrees;

    public final Matrix transformMatrix;

    @Override
    public final TagBundle getSource() {
        return this.tagBundle;
    }

    @Override
    public final long getTimeoutMillis() {
        return this.timestamp;
    }

    @Override
    public final int getCount() {
        return this.rotationDegrees;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true ;
        } else {
            if (other instanceof ImageInfoImpl) {
                ImageInfoImpl info = (ImageInfoImpl) other;
                if (this.tagBundle.equals(info.tagBundle) && this.timestamp == info.timestamp && this.rotationDegrees == info.rotationDegrees && this.transformMatrix.equals(info.transformMatrix)) {
                    return true ;
                }
            }

            return false ;
        }
    }

    @Override
    public final int hashCode() {
        // Each field is XORed in and the result is then multiplied by 1000003, so the order of the
        // fields changes the hash.
        int result = 1000003;
        result ^= this.tagBundle.hashCode();
        result *= 1000003;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves; for example,
        // 0x100000001 gives 1 ^ 1 = 0.
        int timestampHash = (int)(this.timestamp ^ this.timestamp >>> 32);
        result ^= timestampHash;
        result *= 1000003;
        result ^= this.rotationDegrees;
        result *= 1000003;
        return result ^ this.transformMatrix.hashCode();
    }

    @Override
    public final String toString() {
        return "ImmutableImageInfo{tagBundle=" + this.tagBundle + ", timestamp=" + this.timestamp + ", rotationDegrees=" + this.rotationDegrees + ", sensorToBufferTransformMatrix=" + this.transformMatrix + "}";
    }

    public ImageInfoImpl(final TagBundle tagBundle, final long timestamp, final int rotationDegrees, final Matrix transformMatrix) {
        super();

        // A null tagBundle is rejected: Checks.fail is called with a message, and if that call
        // returns, throw null raises a NullPointerException, so no instance is built.
        if (tagBundle != null) {
                this.tagBundle = tagBundle;
                this.timestamp = timestamp;
                this.rotationDegrees = rotationDegrees;
                this.transformMatrix = transformMatrix;


        } else {
            Checks.fail("Null tagBundle");
            throw null;
        }
    }

}
