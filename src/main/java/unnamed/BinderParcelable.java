/*
 * Parcelable that travels as a binder: writeToParcel creates a BinderStub4 around this object on
 * first use, under the object's lock, and writes it as a strong binder, while onResult is an empty
 * hook.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {
    public static final Parcelable.Creator<BinderParcelable> CREATOR = new ParcelCreatorImpl(5);
    public IResultReceiver binder;

    public void onResult(int i, Bundle bundle) {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new BinderStub4(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
