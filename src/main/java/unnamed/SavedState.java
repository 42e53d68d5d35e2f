/*
 * Parcelable state that carries one int after the superclass's state. writeToParcel writes the int
 * after the superclass data, and the Parcel constructor reads the superclass part first, so the
 * two orders must stay matched.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class SavedState
extends RouteParcel {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreatorImpl(3);
    public final int value;

    public SavedState(int n) {
        super(AbsSavedState.EMPTY_STATE);
        this.value = n;
    }

    public SavedState(Parcel parcel) {
        super(parcel, 0);
        this.value = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.value);
    }
}
