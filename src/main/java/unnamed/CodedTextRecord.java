/*
 * Writes an int code and three strings into a parcel as one framed record, and CREATOR reads that
 * record back through the shared creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A code with its text, detail and extra text (SafeParcel record, ParcelCreatorImpl kind 28;
 * fields 2 to 5).
 */
public final class CodedTextRecord extends AbstractParcelable {
    public static final Parcelable.Creator<CodedTextRecord> CREATOR = new ParcelCreatorImpl(28);
    public int code;
    public String text;
    public String detail;
    public String extra;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // The int has no helper writer, so field 2 gets its header with a 4-byte size and the
        // value is written right after it.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(code);
        ParcelWriter.writeString(parcel, 3, text);
        ParcelWriter.writeString(parcel, 4, detail);
        ParcelWriter.writeString(parcel, 5, extra);
        ParcelWriter.finishHeader(parcel, start);
    }
}
