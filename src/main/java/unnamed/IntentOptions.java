/*
 * Writes two ints and an intent as one headered record with fields numbered 1 to 3.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two int options and the intent they go with (SafeParcel record, ParcelCreatorImpl kind 17).
 */
public final class IntentOptions extends AbstractParcelable {
    public static final Parcelable.Creator<IntentOptions> CREATOR = new ParcelCreatorImpl(17);
    public final int first;
    public final int second;
    public final Intent intent;

    public IntentOptions(int first, int second, Intent intent) {
        this.first = first;
        this.second = second;
        this.intent = intent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start is kept so that finishHeader can close the record once every field is written.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Each int field is preceded by a header holding its field number and its size of 4 bytes.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(first);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(second);
        ParcelWriter.writeParcelable(parcel, 3, intent, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
