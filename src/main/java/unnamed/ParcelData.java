/*
 * An immutable parcelable value holding six ints, a flag and a label, written as one tagged
 * object. writeToParcel opens the object with beginObject and writes each field after a header
 * carrying its own id, 1 to 8. It then closes the object by passing finishObject the value that
 * beginObject returned. Reading goes through the shared CREATOR, a ParcelCreator built with the
 * argument 15.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelData extends AbstractParcelable {
	public static final Parcelable.Creator<ParcelData> CREATOR;
	public final int firstValue;
	public final int secondValue;
	public final int thirdValue;
	public final int fourthValue;
	public final int fifthValue;
	public final int sixthValue;
	public final boolean enabled;
	public final String label;

	public ParcelData(final int firstValue, final int secondValue, final int thirdValue, final int fourthValue, final int fifthValue, final int sixthValue, final String label, final boolean enabled) {
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
		this.fourthValue = fourthValue;
		this.fifthValue = fifthValue;
		this.sixthValue = sixthValue;
		this.enabled = enabled;
		this.label = label;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		// Keep the returned value: finishObject needs it to close this object after the last
		// field.
		final int dataSize = ParcelWriter.beginObject(dest, 20293);
		ParcelWriter.writeHeader(dest, 1, 4);
		// Field ids fix the parcel layout, so changing an id or reordering the writes changes what
		// is produced.
		dest.writeInt(this.firstValue);
		ParcelWriter.writeHeader(dest, 2, 4);
		dest.writeInt(this.secondValue);
		ParcelWriter.writeHeader(dest, 3, 4);
		dest.writeInt(this.thirdValue);
		ParcelWriter.writeHeader(dest, 4, 4);
		dest.writeInt(this.fourthValue);
		ParcelWriter.writeHeader(dest, 5, 4);
		dest.writeInt(this.fifthValue);

		ParcelWriter.writeHeader(dest, 6, 4);
		dest.writeInt(this.sixthValue);
		ParcelWriter.writeHeader(dest, 7, 4);
		// The flag is stored as an int, 1 for true and 0 for false.
		dest.writeInt(this.enabled ? 1 : 0);
		// The label has no separate header call; writeString takes its id directly.
		ParcelWriter.writeString(dest, 8, this.label);
		ParcelWriter.finishObject(dest, dataSize);
	}

	static {
		CREATOR = new ParcelCreator(15);
	}
}
