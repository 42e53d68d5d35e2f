package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a ChoiceParcelBatch (SafeParcel record, ParcelCreatorImpl kind 24): its key and
 * status codes, source, time span, two texts, duration and an extra value (-1 when absent).
 */
public final class ChoiceParcel extends AbstractParcelable {
    public static final Parcelable.Creator<ChoiceParcel> CREATOR = new ParcelCreatorImpl(24);
    public final int keyCode;
    public final int statusCode;
    public final int sourceId;
    public final long startTime;
    public final long endTime;
    public final String primaryText;
    public final String secondaryText;
    public final int duration;
    public final int extra;

    public ChoiceParcel(int keyCode, int statusCode, int sourceId, long startTime, long endTime,
            String primaryText, String secondaryText, int duration, int extra) {
        this.keyCode = keyCode;
        this.statusCode = statusCode;
        this.sourceId = sourceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.duration = duration;
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(keyCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(statusCode);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(sourceId);
        ParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeLong(startTime);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(endTime);
        ParcelWriter.writeString(parcel, 6, primaryText);
        ParcelWriter.writeString(parcel, 7, secondaryText);
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(duration);
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(extra);
        ParcelWriter.finishHeader(parcel, start);
    }
}
