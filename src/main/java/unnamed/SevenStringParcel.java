/*
 * Parcelable value of seven strings written in SafeParcel style as fields 1 to 7 inside one object
 * header. CREATOR, built as ParcelCreator2(18), is the read side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SevenStringParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SevenStringParcel> CREATOR = new ParcelCreator2(18);
    public final String first;
    public final String fifth;
    public final String fourth;
    public final String second;
    public final String seventh;
    public final String sixth;
    public final String third;

    public SevenStringParcel(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.fourth = str4;
        this.fifth = str5;
        this.sixth = str6;
        this.seventh = str7;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header is opened before the fields and closed with the returned start position after
        // them, so the object's size can be filled in; fields written outside this pair would not
        // belong to the object.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Field ids 1 to 7 follow first through seventh in order, so a reader must use the same
        // ids.
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.writeString(parcel, 3, this.third);
        ParcelWriter.writeString(parcel, 4, this.fourth);
        ParcelWriter.writeString(parcel, 5, this.fifth);
        ParcelWriter.writeString(parcel, 6, this.sixth);
        ParcelWriter.writeString(parcel, 7, this.seventh);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
