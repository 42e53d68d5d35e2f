package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client of the terminal's SDF printer service (AIDL, pl.aldelin.hdsoft). It binds the service,
 * keeps its binder and proxy, and owns two threads: the worker thread (print jobs) and the callback
 * thread, whose handler receives the results the service's callback passes on (AidlCallbackStub).
 * NoviPrinterService.onDestroy releases it all.
 */
public final class SdfClient {
    static final String SERVICE_PACKAGE = "pl.aldelin.hdsoft";
    static final String SERVICE_ACTION = "pl.aldelin.hdsoft.ISDFAidlInterface";

    public final Context context;
    public IBinder binder;
    public SdfService service;
    public final AidlCallbackStub callback;
    public ServiceConnection connection;
    public boolean bound;
    public HandlerThread workerThread;
    public Handler workerHandler;
    public HandlerThread callbackThread;
    public Handler callbackHandler;

    /** A dead service drops the binder, so the next connect binds again. */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            IBinder old = binder;
            if (old != null) {
                old.unlinkToDeath(this, 0);
            }
            binder = null;
            service = null;
            bound = false;
        }
    };

    public SdfClient(Context context) {
        this.context = context;
        this.callback = new AidlCallbackStub(this);
    }

    /** Binds the service; once the connection is made the binder is kept and the callback registered. */
    public void connect() {
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    binder = service;
                    bound = true;
                    try {
                        service.linkToDeath(deathRecipient, 0);
                        // The SDF app sends its print requests through the callback registered here.
                        SdfClient.this.service = new SdfServiceProxy(service);
                        ((SdfServiceProxy) SdfClient.this.service).registerCallback(callback);
                    } catch (RemoteException e) {
                        binder = null;
                        SdfClient.this.service = null;
                        bound = false;
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    binder = null;
                    SdfClient.this.service = null;
                    bound = false;
                }
            };
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                Log.w("SdfClient", "SDF service not found");
            }
        } catch (SecurityException e) {
            Log.w("SdfClient", "SDF service not allowed", e);
        }
    }
}
