/*
 * Holds one choice of a list and lets it travel through a Parcel. writeToParcel and the private
 * Parcel constructor must handle id, textResId and text in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a single-choice list (ChooseElementDialog, SelectionListAdapter): its id and its
 * label, given as a string resource or, when textResId is 0, as text.
 */
public final class RadioItem implements Parcelable {
    public final int id;
    public final int textResId;
    public final String text;

    public RadioItem(int id, int textResId) {
        this.id = id;
        this.textResId = textResId;
        this.text = null;
    }

    public RadioItem(int id, String text) {
        this.id = id;
        this.textResId = 0;
        this.text = text;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. A changed order on either side
     * would mix up id and textResId.
     */
    private RadioItem(Parcel in) {
        this.id = in.readInt();
        this.textResId = in.readInt();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(textResId);
        dest.writeString(text);
    }

    /**
     * Android looks up this static field by name to rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<RadioItem> CREATOR = new Creator<RadioItem>() {
        @Override
        public RadioItem createFromParcel(Parcel in) {
            return new RadioItem(in);
        }

        @Override
        public RadioItem[] newArray(int size) {
            return new RadioItem[size];
        }
    };
}
