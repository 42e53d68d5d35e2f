/*
 * Holds an int and an AccountSignInParams and writes them into a Parcel as one header-delimited
 * record through ParcelWriter. The int is field 1 and the payload is field 2. The static CREATOR,
 * a ParcelCreatorImpl, is the Parcelable.Creator used to build instances back from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntPayloadParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<IntPayloadParcelable> CREATOR = new ParcelCreatorImpl(22);
    public final int value;
    public final AccountSignInParams payload;

    public IntPayloadParcelable(int value, AccountSignInParams payload) {
        this.value = value;
        this.payload = payload;
    }

    /**
     * The steps run in a fixed order: open the header, write both fields inside it, then close it
     * with finishHeader using the start position that beginHeader returned.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Field 1 is declared with a size of 4 bytes, matching the single writeInt that follows.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.value);
        ParcelWriter.writeParcelable(parcel, 2, this.payload, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
