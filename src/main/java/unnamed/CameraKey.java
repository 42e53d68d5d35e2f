/*
 * Immutable key that pairs a LifecycleOwner with a CameraId so the pair can be used in hash-based
 * collections. The constructor rejects null for either part, and equals, hashCode and toString all
 * use both fields.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
public final class CameraKey {
    public final LifecycleOwner lifecycleOwner;
    public final CameraId cameraId;

    public CameraKey(LifecycleOwner lifecycleOwner, CameraId cameraId) {
        if (lifecycleOwner == null) {
            Checks.throwNpe("Null lifecycleOwner");
            // throw null runs only if Checks.throwNpe returns, and it then throws a
            // NullPointerException itself, so construction can never finish with a null field.
            throw null;
        } else {
            this.lifecycleOwner = lifecycleOwner;
            if (cameraId == null) {
                Checks.throwNpe("Null cameraId");
                throw null;
            } else {
                this.cameraId = cameraId;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof CameraKey) {
            CameraKey key1 = (CameraKey) obj;
            return this.lifecycleOwner.equals(key1.lifecycleOwner) && this.cameraId.equals(key1.cameraId);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The owner's hash is scrambled with a constant before the XOR with the camera id's hash,
        // so keys that are equal produce equal hashes.
        return ((this.lifecycleOwner.hashCode() ^ 1000003) * 1000003) ^ this.cameraId.hashCode();
    }

    @Override
    public final String toString() {
        return "Key{lifecycleOwner=" + this.lifecycleOwner + ", cameraId=" + this.cameraId + "}";
    }
}
