/*
 * Writes a name and a string list into a parcel as one header-framed record, with field 1 for the
 * list and field 2 for the name.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A named list of strings (SafeParcel record, ParcelCreatorImpl kind 21). A null list is written
 * as no field.
 */
public final class TestTrainingItem extends AbstractParcelable {
    public static final Parcelable.Creator<TestTrainingItem> CREATOR = new ParcelCreatorImpl(21);
    public final String name;
    public final List<String> values;

    public TestTrainingItem(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each begin call returns a value that its matching finish call takes, so the list field
        // is closed before the name is written and the header is closed last.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        if (values != null) {
            int field = ParcelWriter.beginObjectHeader(parcel, 1);
            parcel.writeStringList(values);
            ParcelWriter.finishObjectHeader(parcel, field);
        }
        ParcelWriter.writeString(parcel, 2, name);
        ParcelWriter.finishHeader(parcel, start);
    }
}
