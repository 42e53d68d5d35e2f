package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude and longitude in degrees (SafeParcel record, the default kind of ParcelCreatorImpl;
 * fields 2 and 3).
 */
public final class GeoPoint extends AbstractParcelable {
    public static final Parcelable.Creator<GeoPoint> CREATOR = new ParcelCreatorImpl(29);
    public double latitude;
    public double longitude;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeDouble(latitude);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeDouble(longitude);
        ParcelWriter.finishHeader(parcel, start);
    }
}
