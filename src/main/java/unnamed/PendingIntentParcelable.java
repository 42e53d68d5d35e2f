/*
 * Parcelable that wraps one PendingIntent, written as field 1 inside an object header, with a
 * CREATOR built as ParcelCreatorImpl(16).
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<PendingIntentParcelable> CREATOR = new ParcelCreatorImpl(16);
    public final PendingIntent pendingIntent;

    public PendingIntentParcelable(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field writes must sit between beginObjectHeader and finishObjectHeader, which takes the
        // position that beginObjectHeader returned.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, i);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
