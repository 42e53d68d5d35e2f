/*
 * Parcelable record of five numbers, written in ParcelWriter's tagged-field layout. Each field
 * gets a header with its id and byte size, followed by the value. Fields 1 to 4 are the 4-byte
 * ints version, type, status and flags, and field 5 is the 8-byte long time. The ids follow this
 * write order, not the constructor's parameter order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionStamp extends AbstractParcelable {
    public static final Parcelable.Creator<VersionStamp> CREATOR = new ParcelCreator2(0);
    public final int version;
    public final int type;
    public final int status;
    public final long time;
    public final int flags;

    public VersionStamp(int version, int type, int status, long time, int flags) {
        this.version = version;
        this.type = type;
        this.status = status;
        this.flags = flags;
        this.time = time;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int g = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.type);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.status);
        ParcelWriter.writeHeader(parcel, 4, 4);
        // flags is field 4 and time is field 5; the ids and sizes here define the format, so
        // changing either changes what a reader gets for those fields.
        parcel.writeInt(this.flags);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.time);
        ParcelWriter.finishHeader(parcel, g);
    }
}
