/*
 * Parcelable holding one millisecond timestamp and compared by that value. writeToParcel stores
 * only that long, so the TimestampCreator in CREATOR has to read back exactly one long.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TimestampParcelable implements Parcelable {
    public static final Parcelable.Creator<TimestampParcelable> CREATOR = new TimestampCreator(9);
    public final long millis;

    public TimestampParcelable(long millis) {
        this.millis = millis;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object object) {

        if (this == object) {
            return true;
        }
        if (!(object instanceof TimestampParcelable)) {
            return false;
        }
        TimestampParcelable timestamp = (TimestampParcelable) object;
        return this.millis == timestamp.millis;
    }

    @Override
    public final int hashCode() {
        // Hash of a one-element array: millis 5 gives 31 + 5 = 36.
        return Arrays.hashCode(new Object[]{millis});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(millis);
    }
}
