/*
 * Wraps a camera output surface in an OutputConfigImpl chosen by the running SDK level. equals and
 * hashCode delegate to that implementation, so two wrappers are equal exactly when their
 * implementations are.
 */
package unnamed;

import android.os.Build;
import android.view.Surface;

public final class OutputSurfaceWrapper {
    public final OutputConfigImpl impl;

    public OutputSurfaceWrapper(int i, Surface surface) {
        // TIRAMISU and P both use SurfaceOutputConfig2, O uses OutputConfigurationWrapper and N
        // uses SurfaceOutputConfig; older levels get a plain OutputConfigImpl that drops the int
        // argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.impl = new SurfaceOutputConfig2(i, surface);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.impl = new SurfaceOutputConfig2(i, surface);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.impl = new OutputConfigurationWrapper(i, surface);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.impl = new SurfaceOutputConfig(i, surface);
        } else {
            this.impl = new OutputConfigImpl(surface);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OutputSurfaceWrapper)) {
            return false;
        }
        OutputSurfaceWrapper outputSurfaceWrapper = (OutputSurfaceWrapper) obj;
        OutputConfigImpl own = this.impl;
        OutputConfigImpl other = outputSurfaceWrapper.impl;
        return own.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    /**
     * Takes an existing implementation as it is, with no SDK check.
     */
    public OutputSurfaceWrapper(SurfaceOutputConfig impl) {
        this.impl = impl;
    }
}
