/*
 * Connects to the Play services module install service. It supplies the interface descriptor, the
 * action string used to start the service and the feature list, and it turns the returned binder
 * into a proxy, reusing a local implementation when one is present.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ModuleInstallServiceClient extends TelemetryClientBase {
    @Override
    public final int f() {
        return 17895000;
    }

    @Override
    public final boolean s() {
        return true;
    }

    @Override
    public final IInterface l(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
        // queryLocalInterface returns an object only when the service lives in the same process;
        // otherwise a new proxy is built over the remote binder with the same descriptor.
        return queryLocalInterface instanceof ModuleInstallServiceProxy ? (ModuleInstallServiceProxy) queryLocalInterface : new ModuleInstallServiceProxy(iBinder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService", 0);
    }

    @Override
    public final FeatureVersion[] n() {
        return ModuleInstallFeatures.FEATURES;
    }

    @Override
    public final String q() {
        return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
    }

    @Override
    public final String r() {
        return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
    }

    public ModuleInstallServiceClient(Context context, Looper looper, int i, ar2 clientSettings, ConnectedListener connectedListener, ConnectionFailedListener failedListener) {
        super(context, looper, i, clientSettings, connectedListener, failedListener);
    }
}
