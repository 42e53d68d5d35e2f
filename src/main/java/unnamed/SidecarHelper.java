/*
 * Gives access to the window sidecar library. It gets the implementation for the application
 * context and parses the library's API version. loadApiVersion returns null when the version
 * string is empty, or when the classes are missing or the call is unsupported.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class SidecarHelper {
    public static SidecarInterface getSidecarInterface(Context context) {
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    public static ApiVersion loadApiVersion() {
        ApiVersion apiVersion = null;
        try {
            String versionString = SidecarProvider.getApiVersion();
            if (!TextUtils.isEmpty(versionString)) {
                ApiVersion defaultVersion = ApiVersion.DEFAULT;
                return VersionParser.parseVersion(versionString);
            }
            return null;
        } catch (NoClassDefFoundError | UnsupportedOperationException unused) {
            return apiVersion;
        }
    }
}
