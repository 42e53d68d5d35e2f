/*
 * Saved view state that adds one boolean to the parent state. The flag is written as an int, 1 or
 * 0, after the parent's data and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlaggedSavedState extends SavedState2 {
    public static final Parcelable.Creator<FlaggedSavedState> CREATOR = new ParcelCreator3(6);

    public boolean flag;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.flag ? 1 : 0);
    }

    public FlaggedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            FlaggedSavedState.class.getClassLoader();
        }
        // Any stored value other than 1 reads back as false.
        this.flag = parcel.readInt() == 1;
    }

    public FlaggedSavedState(Parcelable superState) {
        super(superState);
    }
}
