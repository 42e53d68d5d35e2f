/*
 * Wraps a camera2 StreamConfigurationMap held as a plain object and returns its output sizes for
 * an image format. The target kept by AppBridge must be that type, or the cast fails on each call.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public final class OutputSizeProvider extends AppBridge {
    @Override
    public final Size[] getOutputSizes2(int i) {
        return ((StreamConfigurationMap) this.target).getOutputSizes(i);
    }

    public OutputSizeProvider(Object streamConfigurationMap) {
        super(streamConfigurationMap);
    }
}
