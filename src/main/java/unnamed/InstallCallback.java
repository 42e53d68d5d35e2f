package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder the install service answers on: a status code (0 success) completes the task
 * source. kind tells which request it answers.
 */
public final class InstallCallback extends Binder {
    public final TaskSource source;
    public final int kind;

    public InstallCallback(TaskSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        int status = data.readInt();
        if (status == 0) {
            this.source.setResult(null);
        } else {
            this.source.setException(new RemoteException("Install request failed with status " + status));
        }
        return true;
    }
}
