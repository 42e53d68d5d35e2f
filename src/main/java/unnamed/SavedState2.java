/*
 * Base Parcelable saved state whose superState uses NO_STATE as the sentinel for absence: a null
 * read from a parcel becomes NO_STATE, and the Parcelable constructor turns NO_STATE back into
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedState2 implements Parcelable {
    public static final SentinelState NO_STATE = new SentinelState();
    public static final Parcelable.Creator<SavedState2> CREATOR = new ParcelCreator3(0);
    public final Parcelable superState;

    public SavedState2() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.superState, flags);
    }

    public SavedState2(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        if (superState == null) {
            superState = NO_STATE;
        }

        this.superState = superState;
    }

    public SavedState2(Parcelable source) {
        if (source == null) {
            // A null argument is rejected: reportNull runs and a NullPointerException follows.
            Checks.reportNull("superState must not be null");
            throw null;
        } else {
            this.superState = source == NO_STATE ? null : source;
        }
    }
}
