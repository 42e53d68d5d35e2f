/*
 * Parcelable pair of an int and a boolean, written as numbered fields inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntBooleanParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<IntBooleanParcelable> CREATOR = new ParcelCreatorImpl(20);

    public final boolean flag;

    public final int value;

    public IntBooleanParcelable(int value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field 1 holds value and field 2 holds the flag as 1 or 0, each with a 4-byte size.
        // finishObjectHeader uses start to close the header.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.value);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
