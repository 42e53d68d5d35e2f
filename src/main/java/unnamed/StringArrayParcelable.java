/*
 * Parcelable holding an int code and a string array. It is written through ParcelWriter as one
 * framed object, with the code as field 1 under a 4-byte header and the names as field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringArrayParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<StringArrayParcelable> CREATOR = new ParcelCreator2(9);
    public final int code;
    public final String[] names;

    public StringArrayParcelable(int i, String[] strArr) {
        this.code = i;
        this.names = strArr;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int g = ParcelWriter.beginObject(parcel, 20293);
        int i2 = this.code;
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(i2);
        ParcelWriter.writeStringArray(parcel, 2, this.names);
        ParcelWriter.finishObject(parcel, g);
    }
}
