/*
 * Carries four ints through a Parcel; writeToParcel writes the fields in declaration order, and
 * the shared creator of kind 12 must read them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Four ints saved together (ParcelCreatorImpl kind 12), written and read in order.
 */
public final class QuadValue implements Parcelable {
    public static final Parcelable.Creator<QuadValue> CREATOR = new ParcelCreatorImpl(12);
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;

    public QuadValue(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public int describeContents() {
        // The parcel holds only ints and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order first, second, third, fourth is the parcel layout; reading it in any other
        // order would swap the fields.
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel.writeInt(third);
        parcel.writeInt(fourth);
    }
}
