/*
 * Carries a status code and a Bundle across a plain parcel. The parcel constructor and
 * writeToParcel must keep the same order, int first and then Bundle, or reads misalign.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A response read from a plain parcel (ParcelCreatorImpl kind 2): its status code and its values.
 */
public final class TransitRouteDirectionsResponse implements Parcelable {
    public static final Parcelable.Creator<TransitRouteDirectionsResponse> CREATOR = new ParcelCreatorImpl(2);
    public final int status;
    public final Bundle values;

    public TransitRouteDirectionsResponse(Parcel parcel) {
        this.status = parcel.readInt();
        // The class's own loader lets the Bundle's contents be unparcelled as this app's classes.
        this.values = parcel.readBundle(TransitRouteDirectionsResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(status);
        parcel.writeBundle(values);
    }
}
