/*
 * Parcelable saved state that carries a map from String keys to Bundles next to its superclass
 * state. The Parcel constructor reads exactly what writeToParcel writes, in the same order:
 * superclass state, the entry count, all keys as a string array, then all Bundles as a typed
 * array. Keys and Bundles are paired back by index.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ExtendableSavedState extends SavedState2 {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ParcelCreator3(4);
    public final KeyedArrayMap states;

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new KeyedArrayMap(0);
    }

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int readInt = parcel.readInt();
        String[] strArr = new String[readInt];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[readInt];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        // The map is presized to the count read from the parcel; a count of 0 gives an empty map
        // and an empty loop.
        this.states = new KeyedArrayMap(readInt);
        for (int i = 0; i < readInt; i++) {
            this.states.put(strArr[i], bundleArr[i]);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        KeyedArrayMap map = this.states;
        int size = map.entryCount;
        parcel.writeInt(size);
        String[] strArr = new String[size];
        Bundle[] bundleArr = new Bundle[size];
        // Keys and values go into parallel arrays at the same index, so the reading constructor
        // can pair strArr[i] with bundleArr[i].
        for (int i2 = 0; i2 < size; i2++) {
            strArr[i2] = (String) map.keyAt(i2);
            bundleArr[i2] = (Bundle) map.valueAt(i2);
        }
        parcel.writeStringArray(strArr);
        parcel.writeTypedArray(bundleArr, 0);
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }
}
