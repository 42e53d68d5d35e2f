/*
 * Abstract base for a call made to a remote service. Subclasses decide whether a given client
 * accepts the call and run it against that client. They report failure either as an exception or
 * as a Status, list the features the call requires, and register it with a result tracker.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ServiceCall {
    public final int statusCode;

    public ServiceCall(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The status carries code 19 and a message made of the exception's simple class name, a colon
     * and its localized message.
     */
    public static Status fromRemoteException(RemoteException remoteException) {
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(), null, null);
    }

    public abstract boolean accepts(ClientHandle client);

    public abstract void doExecute(ClientHandle client) throws DeadObjectException;

    public abstract void failWithException(Exception exception);

    public abstract void failWithStatus(Status status);

    public abstract FeatureVersion[] getRequiredFeatures(ClientHandle client);

    public abstract void addToTracker(ResultTracker tracker, boolean persistent);
}
