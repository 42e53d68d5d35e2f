/*
 * Holds one list entry as four final fields and lets it travel through a Parcel: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of a selection list (DialogBasicList): its id and its text (a string resource or plain text). */
public final class ListItem implements Parcelable {
    public final int id;
    public final int textResId;
    public final String text;
    public final String key;

    /**
     * Resource-based entry: text and key stay null.
     */
    public ListItem(int id, int textResId) {
        this(id, textResId, null, null);
    }

    public ListItem(int id, String text) {
        this(id, 0, text, null);
    }

    /**
     * Keyed entry: id and textResId are both 0.
     */
    public ListItem(String key, String text) {
        this(0, 0, text, key);
    }

    public ListItem(int id, int textResId, String text, String key) {
        this.id = id;
        this.textResId = textResId;
        this.text = text;
        this.key = key;
    }

    /**
     * The reads must follow the write order of writeToParcel (int, int, string, string); swapping
     * two would put one field's data into another.
     */
    protected ListItem(Parcel in) {
        id = in.readInt();
        textResId = in.readInt();
        text = in.readString();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(textResId);
        dest.writeString(text);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this; it rebuilds single entries and arrays of them from a Parcel.
     */
    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}
