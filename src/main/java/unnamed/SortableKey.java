/*
 * A parcelable key whose identity is its code alone: compareTo, equals, hashCode and toString all
 * use code, so keys that differ only in timestamp or version are equal and sort together. The
 * Parcel constructor reads code, timestamp and version in the same order writeToParcel writes
 * them, so changing one order means changing the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SortableKey
        implements Comparable,
        Parcelable
{

    public static final Parcelable.Creator<SortableKey> CREATOR = new ParcelCreator2(1);
    public final String code;
    public final long timestamp;
    public final int version;

    public SortableKey(Parcel in)
    {
        this.code = in.readString();
        this.timestamp = in.readLong();
        this.version = in.readInt();
    }

    public SortableKey(int version, long timestamp, String lang)
    {
        this.code = lang;
        this.timestamp = timestamp;
        this.version = version;
    }

    @Override
    public int compareTo(Object o)
    {
        // The cast throws ClassCastException for any other type; ordering is String's
        // lexicographic order.
        String theirLang = ((SortableKey) o).code;
        return this.code.compareTo(theirLang);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof SortableKey))
            return false;
        SortableKey that = (SortableKey) o;
        return code.equals(that.code);
    }

    @Override
    public int hashCode()
    {
        return code.hashCode();
    }

    @Override
    public String toString()
    {
        return this.code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(code);
        dest.writeLong(timestamp);
        dest.writeInt(version);
    }
}
