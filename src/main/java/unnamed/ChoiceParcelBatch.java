package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A versioned list of ChoiceParcel entries (SafeParcel record, ParcelCreatorImpl kind 15).
 */
public final class ChoiceParcelBatch extends AbstractParcelable {
    public static final Parcelable.Creator<ChoiceParcelBatch> CREATOR = new ParcelCreatorImpl(15);
    public final int version;
    public final List items;

    public ChoiceParcelBatch(int version, List items) {
        this.version = version;
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ParcelWriter.writeList(parcel, 2, items);
        ParcelWriter.finishHeader(parcel, start);
    }
}
