/*
 * Parcelable holding a status code and a message, written as one headed block with the code in
 * field 2 and the message in field 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusResult extends AbstractParcelable {

    public static final Parcelable.Creator<StatusResult> CREATOR = new ParcelCreator(1);

    public int statusCode;

    public String statusMessage;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, 20293);
        int code = this.statusCode;
        // The field 2 header declares a 4-byte value before the int itself is written.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(code);
        ParcelWriter.writeString(dest, 3, this.statusMessage);
        // endHeader needs the start position returned by beginHeader to close the block.
        ParcelWriter.endHeader(dest, start);
    }
}
