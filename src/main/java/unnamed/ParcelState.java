/*
 * A Parcelable holding two ints, a label and a flag. writeToParcel writes primary, secondary,
 * label, then flag as 1 or 0. Whatever reads it back through CREATOR has to follow that same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelState implements Parcelable {
    public static final Parcelable.Creator<ParcelState> CREATOR = new ParcelCreatorImpl(11);
    public String label;
    public int primaryValue;
    public int secondaryValue;
    public boolean flag;

    public ParcelState() { }

    /**
     * label stays null here, and Parcel.writeString accepts a null string.
     */
    public ParcelState(int primaryVal, int secondaryVal, boolean flagVal) {
        primaryValue = primaryVal;
        secondaryValue = secondaryVal;
        flag = flagVal;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(primaryValue);
        parcel.writeInt(secondaryValue);
        parcel.writeString(label);
        parcel.writeInt(flag ? 1 : 0);
    }
}
