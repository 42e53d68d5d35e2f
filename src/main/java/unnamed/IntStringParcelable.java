/*
 * Parcelable holding a version number and a name, written as one framed object with the int in
 * field 1 and the string in field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<IntStringParcelable> CREATOR = new ParcelCreator(25);
    public final String name;
    public final int version;

    public IntStringParcelable(int i, String str) {
        this.version = i;
        this.name = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int g = ParcelWriter.beginObject(parcel, 20293);
        // The header for field 1 declares a 4-byte payload, matching the single writeInt that
        // follows.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.finishObject(parcel, g);
    }
}
