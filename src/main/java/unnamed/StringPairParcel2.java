/*
 * Holds a key and a value string in final fields and writes them into a Parcel as fields 1 and 2
 * between a ParcelWriter header and its closing call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel2 extends AbstractParcelable {
    public static final Parcelable.Creator<StringPairParcel2> CREATOR = new ParcelCreator2(21);
    public final String key;
    public final String value;

    public StringPairParcel2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position from beginHeader must reach endHeader after both strings are written.
        int headerPosition = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.key);
        ParcelWriter.writeString(dest, 2, this.value);
        ParcelWriter.endHeader(dest, headerPosition);
    }
}
