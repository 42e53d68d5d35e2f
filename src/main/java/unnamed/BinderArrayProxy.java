/*
 * Binder client proxy that sends a token binder and an item query in a transaction with code 1,
 * then reads back a typed array of ItemRecord.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderArrayProxy extends BaseBinderProxy {
    public final ItemRecord[] requestItems(ObjectWrapper token, ItemDescriptor query) throws RemoteException {
        Parcel method = obtainRequest();
        int i = Transactions.initFlag;
        method.writeStrongBinder(token);
        // Writing 1 before the parcelable marks it as present, so the reader expects the query's
        // fields to follow.
        method.writeInt(1);
        query.writeToParcel(method, 0);
        Parcel reply = transact(method, 1);
        ItemRecord[] records = reply.createTypedArray(ItemRecord.CREATOR);
        // The array is created from the reply before recycling, because the recycled Parcel must
        // not be read again.
        reply.recycle();
        return records;
    }

    public BinderArrayProxy(IBinder binder, String str, int i) {
        super(binder, str, i);
    }
}
