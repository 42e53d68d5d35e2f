/*
 * Saved view state that adds one checked flag to the superclass state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckableSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new ParcelableCreator(1);
    public boolean checked;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The flag is written after the superclass data so the Parcel constructor reads it back in
        // the same order; any nonzero byte means checked.
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public CheckableSavedState(Parcel parcel) {
        super(parcel);
        this.checked = parcel.readByte() != 0;
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
