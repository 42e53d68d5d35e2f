/*
 * Provides the minimum Play services APK version, the service descriptor and the start action used
 * when binding to the OSS licenses service. It also turns the returned binder into an
 * OssLicenseService. A null binder yields null.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class OssLicensesServiceClient extends TelemetryClientBase {
    @Override
    public final int getMinApkVersion() {
        return 12600000;
    }

    public OssLicensesServiceClient(Context context, Looper looper, int i, ClientSettings connectionChecker, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        super(context, looper, i, connectionChecker, callbacks, failedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.oss.licenses.IOSSLicenseService");
        // queryLocalInterface returns an object only when the binder lives in this process and
        // implements the descriptor. Otherwise the binder is wrapped in a new OssLicenseService.
        if (queryLocalInterface instanceof OssLicenseService) {
            return (OssLicenseService) queryLocalInterface;
        }
        return new OssLicenseService(iBinder);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.oss.licenses.IOSSLicenseService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.oss.licenses.service.START";
    }
}
