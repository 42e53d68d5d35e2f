package unnamed;

import android.os.RemoteException;
/**
 * A call made on a remote service client; the result goes to completion.
 */
public interface RemoteInvocation {
    void accept(Object client, Object completion) throws RemoteException;
}
