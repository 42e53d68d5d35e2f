/*
 * Binds and unbinds Android service connections. bind first refuses a component whose package the
 * PackageManager reports as stopped. It then calls Context.bindService, using the executor form on
 * Android Q and later when an executor is given and the classic form otherwise. unbind swallows
 * the exceptions unbindService can raise for a connection that is not bound. The static instance
 * and lock fields are neither read nor written by this class.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {

    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();

    public final void unbind(Context context, ServiceConnectionState serviceConnection) {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {//ignore
        }
    }

    public final boolean bind(Context context, String str, Intent intent, ServiceConnectionState serviceConnection, Executor executor) {
        ComponentName component = intent.getComponent();
        boolean bound = false;
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // An unknown package (NameNotFoundException) is not treated as stopped, so binding
                // is still attempted. An intent with no component skips this check entirely.
                if ((HelperSingleton.getHelper(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {//ignore
            }

        }

        if (executor == null)
            executor = null;

        // The Executor overload of bindService exists only from API 29 (Q), so older devices and
        // calls with a null executor use the three-argument form. Both branches pass the same
        // flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || executor == null) {
            bound = context.bindService(intent, serviceConnection, 4225);
        } else {
            bound = context.bindService(intent, 4225, executor, serviceConnection);
        }
        return bound;
    }
}
