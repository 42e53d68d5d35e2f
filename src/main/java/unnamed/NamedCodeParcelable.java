/*
 * Carries fourteen strings as a Parcelable with final fields. writeToParcel writes them as string
 * fields numbered 1 to 14 in declaration order, between beginObject and endObject. The constructor
 * assigns its arguments in that same order, so the nth argument becomes field n of the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCodeParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<NamedCodeParcelable> CREATOR = new ParcelCreator(18);
    public final String name;
    public final String code;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;
    public final String value7;
    public final String value8;
    public final String value9;
    public final String value10;
    public final String value11;
    public final String value12;
    public final String value13;
    public final String value14;

    /**
     * Arguments map one to one onto the fields in order. None are checked, so a null passes
     * straight on to ParcelWriter.writeString.
     */
    public NamedCodeParcelable(String name, String code, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, String value12, String value13, String value14) {
        this.name = name;
        this.code = code;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.value12 = value12;
        this.value13 = value13;
        this.value14 = value14;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The token from beginObject closes the object after all fourteen strings are written.
        int t = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, name);
        ParcelWriter.writeString(dest, 2, code);
        ParcelWriter.writeString(dest, 3, value3);
        ParcelWriter.writeString(dest, 4, value4);
        ParcelWriter.writeString(dest, 5, value5);
        ParcelWriter.writeString(dest, 6, value6);
        ParcelWriter.writeString(dest, 7, value7);
        ParcelWriter.writeString(dest, 8, value8);
        ParcelWriter.writeString(dest, 9, value9);
        ParcelWriter.writeString(dest, 10, value10);
        ParcelWriter.writeString(dest, 11, value11);
        ParcelWriter.writeString(dest, 12, value12);
        ParcelWriter.writeString(dest, 13, value13);
        ParcelWriter.writeString(dest, 14, value14);
        ParcelWriter.endObject(dest, t);
    }
}
