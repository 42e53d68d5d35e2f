/*
 * Parcelable value with one mutable state number and four fixed values. It is written as a
 * headered block in which every value carries its field id and size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemDescriptor extends AbstractParcelable {

    public static final Parcelable.Creator<ItemDescriptor> CREATOR = new ParcelCreator(8);
    /**
     * state is the only non-final field and may change after construction.
     */
    public int state;
    public final int code;
    public final int subCode;
    public final long time;
    public final int extra;

    public ItemDescriptor(int state, int code, int subCode, long time, int extra) {
        this.state = state;
        this.code = code;
        this.subCode = subCode;
        this.time = time;
        this.extra = extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int pa = ParcelWriter.beginHeader(parcel, 20293);
        // Each header gives a field id and the byte size of the value that follows. Ints use 4 and
        // the long time uses 8 at id 5, and the ids run from 2 to 6.
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.state);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.subCode);
        ParcelWriter.writeFieldHeader(parcel, 5, 8);
        parcel.writeLong(this.time);
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.extra);
        // finishHeader closes the block opened by beginHeader using the saved position, so every
        // field write must fall between these two calls.
        ParcelWriter.finishHeader(parcel, pa);
    }
}
