/*
 * Two-argument callback whose accept may fail with a RemoteException, which callers must handle.
 */
package unnamed;

import android.os.RemoteException;

public interface RemoteBiConsumer {

    void accept(Object o, Object o2) throws RemoteException;
}
