/*
 * Writes a service response as a header-framed parcel record with three numbered fields: the
 * version, the connection status and the account information. Reading is left to CREATOR, built
 * with kind 23.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service response (SafeParcel record, ParcelCreatorImpl kind 23): its version, the connection
 * status and the account information that came with it.
 */
public final class TransitResponse extends AbstractParcelable {
    public static final Parcelable.Creator<TransitResponse> CREATOR = new ParcelCreatorImpl(23);
    public final int version;
    public final ConnectionStatus status;
    public final AccountInfoParcel response;

    public TransitResponse(int version, ConnectionStatus status, AccountInfoParcel response) {
        this.version = version;
        this.status = status;
        this.response = response;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns the start position that finishHeader needs to close the record, so
        // every field write must sit between these two calls.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ParcelWriter.writeParcelable(parcel, 2, status, flags);
        ParcelWriter.writeParcelable(parcel, 3, response, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
