package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes values into a parcel in the layout the remote side reads. */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** A null value is written as 0; otherwise 1 followed by the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
