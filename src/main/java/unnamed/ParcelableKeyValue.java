package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines a Key Value pair that can be parceled.
 */
public final class ParcelableKeyValue extends AbstractParcelable {

    public static final Parcelable.Creator<ParcelableKeyValue> CREATOR = new ParcelCreator2(22);

    public final String key;

    public final String value;

    public final int count;

    /**
     * Creates a {@link ParcelableKeyValue}.
     *
     * @param key The key
     * @param val The value
     * @param count The count
     */
    public ParcelableKeyValue(String key, String val, int count) {
        this.key = key;
        this.value = val;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position is kept so endHeader can write the total length.
        int oStart = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.key);
        ParcelWriter.writeString(dest, 2, this.value);
        // Field 3 needs its own 4-byte header before the raw int; ids 1 to 3 mark key, value and
        // count.
        ParcelWriter.writeFieldHeader(dest, 3, 4);
        dest.writeInt(this.count);
        ParcelWriter.endHeader(dest, oStart);
    }

}
