/*
 * Wraps an Android OutputConfiguration for a surface group and surface in an OutputConfigKey2,
 * held as the superclass impl. getConfigHandle checks that impl is an OutputConfigKey2 and returns
 * its configuration, which setPhysicalCameraId2 updates. setTimestampBase stores its value in the
 * key's generation field, and getPhysicalCameraId reports null in every case.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public class SurfaceOutputConfig2 extends OutputConfigurationWrapper {
    public SurfaceOutputConfig2(int surfaceGroupId, Surface surface) {
        super(new OutputConfigKey2(new OutputConfiguration(surfaceGroupId, surface)));
    }


    /**
     * Accepts any impl; later methods that cast it to OutputConfigKey2 fail when it is something
     * else.
     */
    public SurfaceOutputConfig2(Object obj) {
        super(obj);
    }

    @Override
    public Object getConfigHandle() {
        Object temp0 = this.impl;

        Preconditions2.checkArgument(temp0 instanceof OutputConfigKey2);

        return ((OutputConfigKey2) temp0).configuration;
    }

    @Override
    public final String getPhysicalCameraId() {
        return null;
    }

    @Override
    public void setTimestampBase(long time) {
        // Casts without the check used in getConfigHandle, so a different impl throws
        // ClassCastException here.
        Object temp0 = this.impl;

        ((OutputConfigKey2) temp0).generation =  time;
    }

    @Override
    public final void setPhysicalCameraId2(String id) {
        Object temp0 = this.getConfigHandle();

        ((OutputConfiguration) temp0).setPhysicalCameraId(id);
    }
}
