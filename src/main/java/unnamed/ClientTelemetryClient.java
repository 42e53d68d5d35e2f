/*
 * Client for the client telemetry service. It supplies the service descriptor and start action
 * used to bind, turns the returned binder into an IpcSession and advertises the telemetry channels
 * as its features. It also sends the options' api string as request extras, reports itself as a
 * telemetry service and states the minimum APK version it needs.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClientTelemetryClient extends TelemetryClientBase {
    public final TelemetryOptions options;

    public ClientTelemetryClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions telemetryOptions, ClientHandle clientConnected, ClientHandle clientDisconnected) {
        super(context, looper, 270, clientSettings, clientConnected, clientDisconnected);
        this.options = telemetryOptions;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in the same process may already hold a local IpcSession, which is reused.
        // Anything else, including a local object of another type, is wrapped in a new IpcSession
        // for the same descriptor.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof IpcSession ? (IpcSession) localInterface : new IpcSession(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final FeatureVersion[] getFeatures() {
        return Telemetry.telemetryChannels;
    }

    @Override
    public final Bundle getServiceRequestExtras() {
        TelemetryOptions telemetryOptions = this.options;
        // getClass throws NullPointerException on a null options, so the failure shows here rather
        // than at the field read.
        telemetryOptions.getClass();
        Bundle bundle = new Bundle();
        String str = telemetryOptions.api;
        // With a null api the bundle is returned empty rather than holding a null entry.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean isTelemetryService() {
        return true;
    }
}
