/*
 * Writes a request holding two parcelable parts and a flag into a parcel as numbered fields framed
 * by one object header; CREATOR builds instances back from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Parcelable operation request wrapper
public final class ParcelableRequest extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new ParcelCreator(13);
    public final FloatArrayParcel source;
    public final RequestTarget target;
    public final boolean flag;

    public ParcelableRequest(FloatArrayParcel source, RequestTarget target, boolean flag) {
        this.source = source;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to finishObjectHeader after the last field.
        int pos = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.source, flags);
        ParcelWriter.writeParcelable(parcel, 2, this.target, flags);
        // Field 3 always holds the int 1, whatever the object's state; field 4 holds the flag as 1
        // or 0.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(1);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, pos);
    }
}
