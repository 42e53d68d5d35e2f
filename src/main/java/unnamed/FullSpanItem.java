/*
 * Parcelable record of a position, a gap direction, a flag and per-span gap sizes. writeToParcel
 * writes position, gapDir, the flag as 1 or 0, and then the array, while CREATOR comes from
 * ParcelCreatorImpl.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable {
    public static final Parcelable.Creator<FullSpanItem> CREATOR = new ParcelCreatorImpl(7);
    public int position;
    public int gapDir;
    public boolean hasUnwantedGapAfter;
    public int[] gapPerSpan;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "FullSpanItem{mPosition=" + this.position + ", mGapDir=" + this.gapDir + ", mHasUnwantedGapAfter=" + this.hasUnwantedGapAfter + ", mGapPerSpan=" + Arrays.toString(this.gapPerSpan) + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.position);
        parcel.writeInt(this.gapDir);
        int i = this.hasUnwantedGapAfter ? 1 : 0;
        parcel.writeInt(i);
        int[] iArr = this.gapPerSpan;
        // A null array and an empty array are written the same way, as a single 0 with no array
        // data, so a reader cannot tell the two apart.
        if (iArr == null || iArr.length <= 0) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(iArr.length);
        parcel.writeIntArray(this.gapPerSpan);
    }
}
