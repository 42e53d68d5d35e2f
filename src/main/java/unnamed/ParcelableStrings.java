/*
 * Parcelable holding an int and a string array. It is written as a framed object: the int goes to
 * field 2, the array to field 3, and the frame is then closed. CREATOR is the factory Android uses
 * to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStrings extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableStrings> CREATOR = new ParcelCreator2(2);
    public int value;
    public String[] names;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start offset returned here is needed later by finishObjectHeader to close the frame.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        int value = this.value;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(value);
        ParcelWriter.writeStringArray(parcel, 3, this.names);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
