/*
 * Adapts a camera2 OutputConfiguration to the SurfaceOutputConfig interface. The platform object
 * lives inside an OutputConfigKey, with physicalCameraId and streamUseCaseId stored beside it.
 * Surface and sharing calls go to the platform object through getConfigHandle.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public class OutputConfigurationWrapper extends SurfaceOutputConfig {
	public OutputConfigurationWrapper(int surfaceGroupId, Surface mSurface) {
		super(new OutputConfigKey(new OutputConfiguration(surfaceGroupId, mSurface)));
	}

	@Override
	public final void addSurface2(Surface surface) {
		((OutputConfiguration) this.getConfigHandle())
			.addSurface(surface);
	}

	@Override
	public final boolean isReady() {
		// Calling this method always throws.
		throw new AssertionError("isSurfaceSharingEnabled() should not be called on API >= 26");
	}

	@Override
	public String getPhysicalCameraId() {
		return ((OutputConfigKey) this.impl).physicalCameraId;
	}

	@Override
	public final void markReady() {
		((OutputConfiguration) this.getConfigHandle())
			.enableSurfaceSharing();
	}

	@Override
	public void setTimestampBase(long useCase) {
		((OutputConfigKey) this.impl).streamUseCaseId = useCase;
	}

	@Override
	public void setPhysicalCameraId2(String physicalCameraId) {
		((OutputConfigKey) this.impl).physicalCameraId = physicalCameraId;
	}

	@Override
	public Object getConfigHandle() {
		Object obj = this.impl;
		// impl must be an OutputConfigKey; the Object constructor accepts any configuration, so
		// that holds only for keys.
		Preconditions4.checkArgument(obj instanceof OutputConfigKey);
		return ((OutputConfigKey) obj).configuration;
	}

	public OutputConfigurationWrapper(Object configuration) {
		super(configuration);
	}
}
