package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the icon chooser (ChooseIconElementDialog): an id handed back to the caller, an
 * optional icon and tint, and a label given either as a string resource or as plain text.
 * title is the label as shown; altTitle is the plain text the item was built with.
 */
public final class ChoiceItem implements Parcelable {
    public static final Parcelable.Creator<ChoiceItem> CREATOR = new Parcelable.Creator<ChoiceItem>() {
        @Override
        public ChoiceItem createFromParcel(Parcel in) {
            return new ChoiceItem(in);
        }

        @Override
        public ChoiceItem[] newArray(int size) {
            return new ChoiceItem[size];
        }
    };

    public final int id;
    public final int iconRes;
    public final int textRes;
    /** Colour filter for the icon; negative leaves the icon as it is. */
    public final int tint;
    public final String text;
    public final String title;
    public final String altTitle;

    public ChoiceItem(int id, int iconRes, int textRes) {
        this(id, -1, textRes, iconRes);
    }

    public ChoiceItem(int id, int tint, int textRes, int iconRes) {
        this.id = id;
        this.tint = tint;
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.text = null;
        this.altTitle = null;
        this.title = textRes > 0 && InventApp.app != null ? InventApp.app.getString(textRes) : null;
    }

    public ChoiceItem(int id, String text) {
        this.id = id;
        this.tint = -1;
        this.textRes = 0;
        this.iconRes = 0;
        this.text = text;
        this.altTitle = text;
        this.title = text;
    }

    private ChoiceItem(Parcel in) {
        this.id = in.readInt();
        this.iconRes = in.readInt();
        this.textRes = in.readInt();
        this.tint = in.readInt();
        this.text = in.readString();
        this.title = in.readString();
        this.altTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(iconRes);
        dest.writeInt(textRes);
        dest.writeInt(tint);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(altTitle);
    }
}
