/*
 * Parcelable pair of an int count and a boolean flag, with value equality. writeToParcel frames
 * the object with ParcelWriter, storing the count as field 2 and the flag as field 3. Each field
 * has a 4-byte size header, and the flag is written as the int 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class IntBoolParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<IntBoolParcelable> CREATOR = new ParcelCreator(5);
    public int count;
    public boolean enabled;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntBoolParcelable)) {
            return false;
        }
        IntBoolParcelable intBoolParcelable = (IntBoolParcelable) obj;
        return this.count == intBoolParcelable.count && ObjectUtils.equal(this.enabled, intBoolParcelable.enabled);
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same two fields that equals compares, so equal objects hash
        // alike.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.count), Boolean.valueOf(this.enabled)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int g = ParcelWriter.beginObject(parcel, 20293);
        int i2 = this.count;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(i2);
        boolean z = this.enabled;
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(z ? 1 : 0);
        ParcelWriter.finishObject(parcel, g);
    }
}
