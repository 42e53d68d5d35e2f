/*
 * Holds a capture output setting as an opaque impl object and hands equality and hashing to it.
 * Every accessor casts impl to Params, so they fit only objects built from a Surface or from a
 * Params; any other impl makes them throw ClassCastException.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Output configuration of a capture session, wrapping the platform object (impl). This base form
 * (for platforms without OutputConfiguration) keeps its surfaces, sharing flag and physical camera
 * id in a Params holder; the API-level subclasses wrap the platform OutputConfiguration.
 */
public class OutputConfigImpl {
    public final Object impl;

    public OutputConfigImpl(Surface surface) {
        this.impl = new Params(surface);
    }

    public OutputConfigImpl(Object impl) {
        this.impl = impl;
    }

    public void addSurface2(Surface surface) {
        Preconditions4.checkNotNull(surface, "Surface must not be null");
        // After the null check, each path throws: the surface is already first in the list, the
        // configuration is not shared, or, in all other cases, this form's limit of one surface is
        // hit.
        if (getSurface2() == surface) {
            throw new IllegalStateException("Surface is already added!");
        }
        if (!isReady()) {
            throw new IllegalStateException("Cannot have 2 surfaces for a non-sharing configuration");
        }
        throw new IllegalArgumentException("Exceeds maximum number of surfaces");
    }

    public Surface getSurface2() {
        List surfaces = ((Params) this.impl).surfaces;
        return surfaces.size() == 0 ? null : (Surface) surfaces.get(0);
    }

    public void markReady() {
        ((Params) this.impl).shared = true;
    }

    public boolean isReady() {
        return ((Params) this.impl).shared;
    }

    public String getPhysicalCameraId() {
        return ((Params) this.impl).physicalCameraId;
    }

    public void setPhysicalCameraId2(String physicalCameraId) {
        ((Params) this.impl).physicalCameraId = physicalCameraId;
    }

    public void setTimestampBase(long value) {
    }

    public Object getConfigHandle() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigImpl)) {
            return false;
        }
        // Two wrappers are equal when their impl objects are; for Params that means surfaces,
        // sharing flag and camera id all match.
        return Objects.equals(this.impl, ((OutputConfigImpl) obj).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    /** Surfaces, sharing flag and physical camera id of the base form. */
    public static final class Params {
        /**
         * Holds exactly the one surface given to the constructor; nothing else in this class adds
         * to it.
         */
        public final List surfaces;
        public boolean shared;
        public String physicalCameraId;

        public Params(Surface surface) {
            this.surfaces = new ArrayList(1);
            this.surfaces.add(surface);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Params)) {
                return false;
            }
            Params other = (Params) obj;
            return this.surfaces.equals(other.surfaces) && this.shared == other.shared && Objects.equals(this.physicalCameraId, other.physicalCameraId);
        }

        @Override
        public int hashCode() {
            // (h << 5) - h is 31 * h, so each step multiplies by 31 and then XORs in the next
            // field. With a surfaces hash of 0, shared true and no camera id: h = 31, then 1 ^ 961
            // = 960, then 0 ^ 29760 = 29760.
            int h = this.surfaces.hashCode() ^ 31;
            h = (this.shared ? 1 : 0) ^ ((h << 5) - h);
            return (this.physicalCameraId == null ? 0 : this.physicalCameraId.hashCode()) ^ ((h << 5) - h);
        }
    }
}
