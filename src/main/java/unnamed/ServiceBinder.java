package unnamed;

import com.honeywell.IExecutor;

import android.content.Context;
import android.content.Intent;

/**
 * Binding to the Honeywell EDA scanner service. bind() tells the listener once the service is
 * connected; the listener then creates the reader (createReader).
 */
public final class ServiceBinder {
    /** Action and package of the scanner service. */
    public static final String SERVICE_ACTION = "com.honeywell.IExecutor";
    public static final String SERVICE_PACKAGE = "com.honeywell.decode";

    public final Context context;
    public BoundServiceConnection connection;
    public IExecutor service;

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public static ServiceBinder bind(Context context, ServiceBindListener listener) {
        ServiceBinder binder = new ServiceBinder(context);
        BoundServiceConnection connection = new BoundServiceConnection(binder, listener);
        binder.connection = connection;
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            binder.connection = null;
            context.unbindService(connection);
        }
        return binder;
    }

    public ScannerOwner createReader() {
        return new ScannerOwner(this);
    }
}
