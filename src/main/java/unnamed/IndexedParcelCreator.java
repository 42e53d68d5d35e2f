/*
 * Rebuilds parcelables from a Parcel for one of two record types, chosen by kind: 16 gives an
 * IntentSenderRequest, any other kind a ParcelableSettings. createFromParcel and newArray switch
 * on the same kind, so one creator always yields objects and arrays of a single type.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Creator of the plain parcelables; each kind reads the fields in the order the class's
 * writeToParcel writes them.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {

    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 16: {
                // Two parcelables come first, then the flag mask and flag values; reading out of
                // order would misread every later field.
                IntentSender intentSender = parcel.readParcelable(IntentSender.class.getClassLoader());
                Intent intent = parcel.readParcelable(Intent.class.getClassLoader());
                int flagMask = parcel.readInt();
                int flagValues = parcel.readInt();
                return new IntentSenderRequest(intentSender, intent, flagMask, flagValues);
            }
            default: {
                // The string array is copied into a set, so duplicate tags collapse into one; the
                // enabled flag travels as an int, and any non-zero value reads as true.
                HashSet tags = new HashSet(Arrays.asList(parcel.createStringArray()));
                int flags = parcel.readInt();
                int version = parcel.readInt();
                String name = parcel.readString();
                int position = parcel.readInt();
                boolean enabled = parcel.readInt() != 0;
                return new ParcelableSettings(tags, flags, version, name, position, enabled);
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 16:
                return new IntentSenderRequest[size];
            default:
                return new ParcelableSettings[size];
        }
    }
}
