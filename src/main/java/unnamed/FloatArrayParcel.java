/*
 * Writes a float array, an int and a boolean into a Parcel as numbered fields inside one outer
 * header, which CREATOR reads back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatArrayParcel extends AbstractParcelable {
    public final float[] values;
    public final int index;
    public final boolean enabled;

    public FloatArrayParcel(float[] values, int index, boolean enabled) {
        this.values = values;
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        float[] values = this.values;
        // A null array omits field 1 entirely rather than writing an empty entry.
        if (values != null) {
            int valuesStart = ParcelWriter.beginHeader(parcel, 1);
            parcel.writeFloatArray(values);
            ParcelWriter.finishHeader(parcel, valuesStart);
        }
        // Fields 2 and 3 are each a header followed by one int; the boolean becomes 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.index);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishHeader(parcel, start);
    }

    public static final Parcelable.Creator<FloatArrayParcel> CREATOR = new ParcelCreator(22);
}
