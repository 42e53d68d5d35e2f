/*
 * Binder proxy whose constructor hands the binder, id and session number to its base.
 */
package unnamed;

import android.os.IBinder;

public final class IpcSession extends BaseBinderProxy {
    public IpcSession(IBinder iBinder, String binderId, int sessionId) {
        super(iBinder, binderId, sessionId);
    }
}
