/*
 * Holds a badge's appearance and behaviour settings and writes them to a Parcel so they survive
 * being passed between components. Many settings are boxed so that null can mean "not set".
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BadgeState implements Parcelable {
    /**
     * MultiCreator(4) is the creator Android uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BadgeState> CREATOR = new MultiCreator(4);
    public Integer alpha;
    public Integer backgroundColor;
    public Integer badgeGravity;
    public Integer badgeResId;
    public Integer borderColor;
    public Boolean clickable;
    public CharSequence contentDescription;
    public CharSequence contentDescriptionSuffix;
    public int height;
    public int horizontalOffset;
    public Integer horizontalOffsetWithText;
    public int length;
    public Integer maxCharacterCount;
    public Integer maxNumber;
    public Integer padding;
    public Integer paddingLeft;
    public Integer paddingStart;
    public Integer paddingEnd;
    public Integer paddingTop;
    public Integer paddingBottom;
    public Locale locale;
    public int number;
    public int iconResId;
    public Integer iconColor;
    public Integer textColor;
    public String text;
    public int width;
    public Integer verticalOffset;
    public Integer verticalOffsetWithText;
    public Boolean visible;
    /**
     * Starts at 255, the top of the 8-bit alpha range.
     */
    public int maxAlpha;

    /**
     * Sets width, height and length to -2, maxAlpha to 255 and clickable to true. The int
     * constructor below skips all of these.
     */
    public BadgeState() {
        this.maxAlpha = 255;
        this.width = -2;
        this.height = -2;
        this.length = -2;
        this.clickable = true;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconResId);
        dest.writeSerializable(this.badgeResId);
        dest.writeSerializable(this.textColor);
        dest.writeSerializable(this.backgroundColor);
        dest.writeSerializable(this.borderColor);
        dest.writeSerializable(this.iconColor);
        dest.writeSerializable(this.alpha);
        dest.writeSerializable(this.maxCharacterCount);
        dest.writeInt(this.maxAlpha);
        dest.writeString(this.text);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.length);
        CharSequence charSequence = this.contentDescription;
        // toString keeps only the plain text, so any styling on the description is lost. A null
        // description is written as a null string.
        dest.writeString(charSequence != null ? charSequence.toString() : null);
        CharSequence charSequence2 = this.contentDescriptionSuffix;
        dest.writeString(charSequence2 != null ? charSequence2.toString() : null);
        dest.writeInt(this.number);
        dest.writeSerializable(this.badgeGravity);
        dest.writeInt(this.horizontalOffset);
        dest.writeSerializable(this.verticalOffset);
        dest.writeSerializable(this.horizontalOffsetWithText);
        dest.writeSerializable(this.verticalOffsetWithText);
        dest.writeSerializable(this.padding);
        dest.writeSerializable(this.paddingStart);
        dest.writeSerializable(this.paddingEnd);
        dest.writeSerializable(this.paddingLeft);
        dest.writeSerializable(this.paddingTop);
        dest.writeSerializable(this.paddingBottom);
        dest.writeSerializable(this.clickable);
        dest.writeSerializable(this.locale);
        dest.writeSerializable(this.visible);
        dest.writeSerializable(this.maxNumber);
    }

    // leaves every field at its Java default
    public BadgeState(int i) {
    }
}
