/*
 * Writes the settings into a Parcel as numbered fields between beginHeader and endHeader. left,
 * top, zoom, exposure, focus and flash are ints under ids 2 to 7, locked is written as 1 or 0
 * under id 8, and label is a string under id 9. A reader must map these same ids back to their
 * fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SettingsParcel extends AbstractParcelable {
    public static final Parcelable.Creator<SettingsParcel> CREATOR = new ParcelCreator2(7);
    public String label;
    public int zoom;
    public boolean locked;
    public int focus;
    public int exposure;
    public int top;
    public int flash;
    public int left;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.left);

        ParcelWriter.writeHeader(out, 3, 4);
        out.writeInt(this.top);

        ParcelWriter.writeHeader(out, 4, 4);
        out.writeInt(this.zoom);

        ParcelWriter.writeHeader(out, 5, 4);
        out.writeInt(this.exposure);

        ParcelWriter.writeHeader(out, 6, 4);
        out.writeInt(this.focus);

        ParcelWriter.writeHeader(out, 7, 4);
        out.writeInt(this.flash);

        ParcelWriter.writeHeader(out, 8, 4);
        out.writeInt(this.locked ? 1 : 0);

        ParcelWriter.writeString(out, 9, this.label);
        ParcelWriter.endHeader(out, header);
    }
}
