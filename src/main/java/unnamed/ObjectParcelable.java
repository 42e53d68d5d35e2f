/*
 * Parcelable wrapping one ConfigParcel, written as a framed object whose field 1 holds the
 * payload, with the caller's flags passed through to it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ObjectParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<ObjectParcelable> CREATOR = new ParcelCreator(14);
    public final ConfigParcel payload;

    public ObjectParcelable(ConfigParcel config) {
        this.payload = config;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.payload, flags);
        ParcelWriter.finishObject(parcel, start);
    }
}
