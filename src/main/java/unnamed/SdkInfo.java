/*
 * Parcelable pair of an int code and a string, written in ParcelWriter's tagged-field layout: a
 * header, field 1 as a 4-byte int, field 2 as a string, then the header is closed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SdkInfo extends AbstractParcelable {
    public static final Parcelable.Creator<SdkInfo> CREATOR = new ParcelCreator2(19);
    public final int code;
    public final String value;

    public SdkInfo(int code, String value) {
        this.code = code;
        this.value = value;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // beginHeader returns a position that finishHeader needs, so the two calls must be paired
        // around the fields.
        int g = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeString(parcel, 2, this.value);
        ParcelWriter.finishHeader(parcel, g);
    }
}
