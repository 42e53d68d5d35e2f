/*
 * Saved view state that adds three ints to the state kept by RouteParcel. The parcel constructor
 * has to read them in exactly the order writeToParcel writes them, after the superclass state, or
 * the values land in the wrong fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class CounterSavedState extends RouteParcel {
    public static final Parcelable.Creator<CounterSavedState> CREATOR = new ParcelCreatorImpl(6);
    public int checkedId;
    public int scrollPosition;
    public int selectedIndex;


    public CounterSavedState() {
        // Starts from an empty superclass state, so only the three ints carry data.
        super(AbsSavedState.EMPTY_STATE);
    }

    public CounterSavedState(Parcel parcel) {
        // A null class loader is passed to the superclass constructor here.
        super(parcel, (ClassLoader) null);
        this.selectedIndex = parcel.readInt();
        this.scrollPosition = parcel.readInt();
        this.checkedId = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.selectedIndex);
        parcel.writeInt(this.scrollPosition);
        parcel.writeInt(this.checkedId);
    }
}
