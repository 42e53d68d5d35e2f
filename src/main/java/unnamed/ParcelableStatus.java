/*
 * Parcelable pair of an enabled flag and a level. It is written as one header block with two
 * 4-byte fields, and its CREATOR is a ParcelCreatorImpl built with 14.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatus extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableStatus> CREATOR = new ParcelCreatorImpl(14);

    public final boolean enabled;
    public final int level;

    public ParcelableStatus(boolean enabled, int level) {
        super();
        this.enabled = enabled;
        this.level = level;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields 1 and 2 each declare a size of 4. The boolean is written as int 1 or 0, and
        // endHeader closes the block opened here.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(enabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.level);
        ParcelWriter.endHeader(parcel, header);
    }
}
