package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * Base of the saved view states: the superclass state, then the subclass fields. Callers pass
 * {@link AbsSavedState#EMPTY_STATE} when no superclass state is carried.
 */
public abstract class RouteParcel extends AbsSavedState {

    protected RouteParcel(Parcelable superState) {
        super(superState);
    }

    protected RouteParcel(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    /** Reads the superclass state with no class loader of its own. */
    protected RouteParcel(Parcel source, int unused) {
        super(source, null);
    }
}
