/*
 * Carries six integers, a flag and a label as a Parcelable with final fields. writeToParcel opens
 * an object and writes the six integers and the flag, each behind a header carrying its field id
 * (1 to 7) and size 4. The flag is stored as 1 or 0. The label follows as field 8, and the object
 * is closed with the token from beginObject.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntRangeParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<IntRangeParcelable> CREATOR = new ParcelCreator2(12);
    public final int start;
    public final int end;
    public final int value2;
    public final int value3;
    public final int value4;
    public final int value5;
    public final boolean enabled;
    public final String label;

    public IntRangeParcelable(int start, int end, int value2, int value3, int value4, int value5, String label, boolean enabled) {
        this.start = start;
        this.end = end;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.enabled = enabled;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This token is handed to endObject once every field is written.
        int t = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(start);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(end);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(value2);
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(value3);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(value4);
        ParcelWriter.writeHeader(dest, 6, 4);
        dest.writeInt(value5);
        ParcelWriter.writeHeader(dest, 7, 4);
        dest.writeInt(enabled ? 1 : 0);
        ParcelWriter.writeString(dest, 8, label);
        ParcelWriter.endObject(dest, t);
    }
}
