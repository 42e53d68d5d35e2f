package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes an optional Parcelable: a 1 then the object, or a 0 for none. */
public final class ParcelHelper {
    /** The flag value that marks an object written in place. */
    public static final int marker = 1;

    private ParcelHelper() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(marker);
        value.writeToParcel(parcel, 0);
    }
}
