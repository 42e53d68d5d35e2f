/*
 * Parcelable pair of lists, a list of names and a typed list of fragment states, rebuilt from a
 * Parcel by the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SavedFragmentState implements Parcelable
{
    public static final Creator<SavedFragmentState> CREATOR = new FragmentStateCreator(3);

    public final ArrayList names;
    public final ArrayList fragments;

    public SavedFragmentState(Parcel parcel)
    {
        // The read order must match writeToParcel, names first and then fragments, or the parcel
        // is read out of step.
        this.names = parcel.createStringArrayList();
        this.fragments = parcel.createTypedArrayList(androidx.fragment.app.b.CREATOR);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeStringList(this.names);
        dest.writeTypedList(this.fragments);
    }
}
