/*
 * Carries seven strings and writes them into a parcel as fields numbered 1 to 7 in declaration
 * order, between the start and finish of one object header; CREATOR builds instances back from a
 * parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Seven-field parcelable
public final class SevenStringParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<SevenStringParcelable> CREATOR = new ParcelCreator(24);
    public final String first, second, third, fourth, fifth, sixth, seventh;

    public SevenStringParcelable(String first, String second, String third, String fourth, String fifth,
                                 String sixth, String seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = ParcelWriter.beginObjectHeader(out, 20293);
        // Each string's field number is fixed here, so the creator has to read with the same
        // numbering, and an added string would need a new number such as 8.
        ParcelWriter.writeString(out, 1, this.first);
        ParcelWriter.writeString(out, 2, this.second);
        ParcelWriter.writeString(out, 3, this.third);
        ParcelWriter.writeString(out, 4, this.fourth);
        ParcelWriter.writeString(out, 5, this.fifth);
        ParcelWriter.writeString(out, 6, this.sixth);
        ParcelWriter.writeString(out, 7, this.seventh);
        ParcelWriter.finishObjectHeader(out, header);
    }
}
