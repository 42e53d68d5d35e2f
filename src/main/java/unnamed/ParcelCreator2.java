package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of the parcelables written field by field with plain Parcel calls. {@code kind} names
 * the class, as the CREATOR fields pass it: 1 is SortableKey. The classes written in the safe
 * parcel format are read by ParcelCreator.
 */
public final class ParcelCreator2 implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 1:
                return new SortableKey(parcel);
            default:
                throw new IllegalArgumentException("No reader for parcel kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new SortableKey[size];
            default:
                return new Parcelable[size];
        }
    }
}
