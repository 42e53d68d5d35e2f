/*
 * Receives an IBinder through onBind and a no-argument notification through onUnBind.
 */
package pl.dorlavio.ipc.bridge;

import android.os.IBinder;

public interface BindCallback {
    void onBind(IBinder binder);

    void onUnBind();
}
