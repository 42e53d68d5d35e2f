/*
 * Parcelable pair of strings, written as fields 2 and 3 inside a header that ParcelWriter opens
 * and closes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel extends AbstractParcelable {
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new ParcelCreator(2);
    public String first;
    public String second;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 2, this.first);
        ParcelWriter.writeString(out, 3, this.second);
        // Must follow all field writes; it uses the start position returned by beginHeader.
        ParcelWriter.finishHeader(out, start);
    }
}
