/*
 * Holds a set of string tags, flags, a version, a name, a position and an enabled flag, and writes
 * them to an Android Parcel in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class ParcelableSettings implements Parcelable {
    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new IndexedParcelCreator(11);
    public int flags;
    public boolean enabled;
    public int position;
    public int version;
    public String name;
    public Set tags;

    public ParcelableSettings() {
    }

    public ParcelableSettings(Set tags, int flags, int version, String name, int position, boolean enabled) {
        this.tags = tags;
        this.flags = flags;
        this.version = version;
        this.name = name;
        this.position = position;
        this.enabled = enabled;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written as tags, flags, version, name, position, enabled, and CREATOR must
        // read them back in that order. Tags must be non-null and contain only Strings, or toArray
        // throws.
        parcel.writeStringArray((String[]) this.tags.toArray(new String[0]));
        parcel.writeInt(this.flags);
        parcel.writeInt(this.version);
        parcel.writeString(this.name);
        parcel.writeInt(this.position);
        // The boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
    }
}
