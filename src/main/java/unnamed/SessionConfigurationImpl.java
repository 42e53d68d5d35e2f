/*
 * Wraps a camera session configuration, choosing the implementation by platform level at
 * construction and delegating equality and hashing to it.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SessionConfigurationImpl {
    public final SessionConfigurationDelegate impl;

    /**
     * Converts each output wrapper, in list order, to the platform OutputConfiguration behind its
     * config handle; an element of another type fails with ClassCastException.
     */
    public static ArrayList toOutputConfigurations(List sessionConfig) {
        ArrayList result = new ArrayList(sessionConfig.size());
        Iterator it = sessionConfig.iterator();
        while (it.hasNext()) {
            OutputSurfaceWrapper output = (OutputSurfaceWrapper) it.next();
            result.add((OutputConfiguration) output.impl.getConfigHandle());
        }
        return result;
    }


    public SessionConfigurationImpl(ArrayList outputs, ControlCallback owner, SessionStateCallback initOptions) {
        // Below API 28 (Android P) CameraSessionConfig is used; from 28 on,
        // SessionConfigurationApi28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            impl = new CameraSessionConfig(outputs, owner, initOptions);
        } else {
            impl = new SessionConfigurationApi28(outputs, owner, initOptions);
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Equal exactly when the two delegates are equal.
        if (!(o instanceof SessionConfigurationImpl)) return false;
        SessionConfigurationDelegate other = ((SessionConfigurationImpl) o).impl;
        return this.impl.equals(other);
    }

    @Override
    public final int hashCode() {
        return impl.hashCode();
    }
}
