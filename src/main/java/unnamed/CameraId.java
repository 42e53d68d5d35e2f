package unnamed;

import java.util.Objects;

/**
 * Identifies the camera (or set of cameras) that a group of use cases is bound to: the camera id
 * string and an identifier of the camera configuration. Value object, used as part of CameraKey.
 */
public final class CameraId {
    public final String cameraIdString;
    public final Object compatibilityId;

    public CameraId(String cameraIdString, Object compatibilityId) {
        this.cameraIdString = cameraIdString;
        this.compatibilityId = compatibilityId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CameraId)) {
            return false;
        }
        CameraId other = (CameraId) obj;
        return Objects.equals(this.cameraIdString, other.cameraIdString) && Objects.equals(this.compatibilityId, other.compatibilityId);
    }

    @Override
    public final int hashCode() {
        return ((Objects.hashCode(this.cameraIdString) ^ 1000003) * 1000003) ^ Objects.hashCode(this.compatibilityId);
    }

    @Override
    public final String toString() {
        return "CameraId{cameraIdString=" + this.cameraIdString + ", cameraConfigId=" + this.compatibilityId + "}";
    }
}
