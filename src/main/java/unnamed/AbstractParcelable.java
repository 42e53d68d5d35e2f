package unnamed;

import android.os.Parcelable;

/**
 * Base of the SafeParcel records (Play services style): each subclass writes its fields in
 * writeToParcel and names a ParcelCreatorImpl kind as its CREATOR.
 */
public abstract class AbstractParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
