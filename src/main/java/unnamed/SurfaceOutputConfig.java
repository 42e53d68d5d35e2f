/*
 * Output configuration whose state lives in an OutputConfigHolder stored as impl: the platform
 * OutputConfiguration, an active flag, a label and a version value. Every accessor casts impl to
 * OutputConfigHolder, so the Object constructor must be given one; only getConfigHandle passes an
 * instanceof test to Preconditions4.checkArgument before casting.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public class SurfaceOutputConfig extends BaseOutputConfig {
    public SurfaceOutputConfig(int surfaceGroupId, Surface surface) {
        super(new OutputConfigHolder(new OutputConfiguration(surfaceGroupId, surface)));
    }

    public SurfaceOutputConfig(Object holder) {
        super(holder);
    }

    @Override // unnamed.BaseOutputConfig
    public void markReady() {
        ((OutputConfigHolder) this.impl).active = true;
    }

    @Override // unnamed.BaseOutputConfig
    public Object getConfigHandle() {
        Object holder = this.impl;
        Preconditions4.checkArgument(holder instanceof OutputConfigHolder);
        return ((OutputConfigHolder) holder).config;
    }

    @Override // unnamed.BaseOutputConfig
    public String getPhysicalCameraId() {
        return ((OutputConfigHolder) this.impl).label;
    }

    @Override // unnamed.BaseOutputConfig
    public final Surface getSurface2() {
        // Goes through getConfigHandle, so it inherits that check before reading the surface.
        return ((OutputConfiguration) getConfigHandle()).getSurface();
    }

    @Override // unnamed.BaseOutputConfig
    public boolean isReady() {
        return ((OutputConfigHolder) this.impl).active;
    }

    /**
     * The value is stored in the holder's version field.
     */
    @Override // unnamed.BaseOutputConfig
    public void setTimestampBase(long value) {
        ((OutputConfigHolder) this.impl).version = value;
    }

    /**
     * Writes the same label field that getPhysicalCameraId reads.
     */
    @Override // unnamed.BaseOutputConfig
    public void setPhysicalCameraId2(String cameraId) {
        ((OutputConfigHolder) this.impl).label = cameraId;
    }
}
