package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

/**
 * Base of the clients of a Google Play services service (telemetry, licences list ...): the
 * service it binds (descriptor, start action, minimum version), the scopes it asks for, the
 * handler of its callbacks and the broker of the bound service. Play services are not on this
 * machine, so no service is ever bound and requests are not answered.
 */
public abstract class TelemetryClientBase {
    public final Context context;
    public final Handler handler;
    public final int serviceId;
    public final Object lock = new Object();
    public final Object clientSettings;
    public final Object connectedListener;
    public final BitmapSource failureListener;
    public Set scopes = Collections.emptySet();
    public Object serviceBroker;

    public TelemetryClientBase(Context context, Looper looper, int serviceId, Object clientSettings, Object connectedListener, Object failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.serviceId = serviceId;
        this.clientSettings = clientSettings;
        this.connectedListener = connectedListener;
        this.failureListener = failedListener == null ? null : new BitmapSource(failedListener);
    }

    /** The service connection gave no binder: the client stays without broker. */
    public static void handleNullBinder(TelemetryClientBase client) {
        synchronized (client.lock) {
            client.serviceBroker = null;
        }
    }

    /** Asks the bound service for the client's service; without a broker nothing is sent. */
    public void requestService(Object accountAccessor, Set scopes) {
        synchronized (this.lock) {
            if (this.serviceBroker == null) {
                return;
            }
        }
        this.scopes = scopes;
    }

    public int getMinApkVersion() {
        return 12451000;
    }

    public IInterface createServiceInterface(IBinder binder) {
        return null;
    }

    public String getServiceDescriptor() {
        return "";
    }

    public String getStartServiceAction() {
        return "";
    }

    public FeatureVersion[] getFeatures() {
        return new FeatureVersion[0];
    }

    public Bundle getServiceRequestExtras() {
        return new Bundle();
    }

    public boolean isTelemetryService() {
        return false;
    }
}
