/*
 * Parcelable snapshot of a search: a start and end index, two id arrays each preceded by its
 * count, three flags and a list of entries. writeToParcel writes these in a fixed order. An array
 * is written only when its count is positive, so a reader must read each count before deciding
 * whether an array follows.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SearchStateParcel implements Parcelable {
    public int startIndex;
    public int endIndex;
    public int firstCount;
    public int[] firstIds;
    public int secondCount;
    public int[] secondIds;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public ArrayList entries;
    public static final android.os.Parcelable.Creator<SearchStateParcel> CREATOR;

    static {
        CREATOR = new ParcelCreatorImpl(8);
    }

    @Override
    public final int describeContents() {
        // Returns 0, the Parcelable flag value meaning the contents hold no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(startIndex);
        parcel.writeInt(endIndex);
        parcel.writeInt(firstCount);
        // With firstCount of 0 or less, no array is written. For example, a firstCount of 0 is
        // followed directly by secondCount.
        if (firstCount > 0) {
            parcel.writeIntArray(firstIds);
        }
        parcel.writeInt(secondCount);
        if (secondCount > 0) {
            parcel.writeIntArray(secondIds);
        }
        // Each flag is written as an int, 1 for true and 0 for false.
        parcel.writeInt(flagA ? 1 : 0);
        parcel.writeInt(flagB ? 1 : 0);
        parcel.writeInt(flagC ? 1 : 0);
        parcel.writeList(entries);
    }
}
