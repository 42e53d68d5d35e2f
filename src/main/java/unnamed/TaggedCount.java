/*
 * Parcelable pair of a label and a count; CREATOR must read the string and then the int, in the
 * order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaggedCount implements Parcelable {
	public static final Parcelable.Creator<TaggedCount> CREATOR = new IndexedCreator(13);
	public String label;
	public int count;

	public TaggedCount(String label, int count) {
		this.label = label;
		this.count = count;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.label);
		parcel.writeInt(this.count);
	}

	public TaggedCount() {
	}
}
