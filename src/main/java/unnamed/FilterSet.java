/*
 * Parcelable filter set holding a required list of items, an enabled flag and an optional title
 * and subtitle. union merges the components of several providers into one sorted list. equals and
 * hashCode both use all four fields, so equal sets hash alike.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class FilterSet extends AbstractParcelable {
    public static final Parcelable.Creator<FilterSet> CREATOR = new ParcelCreatorImpl(19);
    public final List items;
    public final boolean enabled;
    public final String title;
    public final String subtitle;

    public FilterSet(ArrayList arrayList, boolean z, String str, String str2) {
        Preconditions3.checkNotNull(arrayList);
        this.items = arrayList;
        this.enabled = z;
        this.title = str;
        this.subtitle = str2;
    }

    public static FilterSet union(boolean z, List list) {
        // The TreeSet orders components with DescendingComparator and drops any that compare
        // equal, so a component shared by two providers appears only once.
        TreeSet treeSet = new TreeSet(DescendingComparator.INSTANCE);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Collections.addAll(treeSet, ((ComponentsProvider) it.next()).getComponents());
        }
        return new FilterSet(new ArrayList(treeSet), z, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FilterSet)) {
            return false;
        }
        FilterSet filterSet = (FilterSet) obj;
        return this.enabled == filterSet.enabled && ObjectUtils.equal(this.items, filterSet.items) && ObjectUtils.equal(this.title, filterSet.title) && ObjectUtils.equal(this.subtitle, filterSet.subtitle);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled), this.items, this.title, this.subtitle});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written as numbered entries between beginHeader and finishHeader, which uses
        // the returned position g to close the block. enabled has no helper, so its header (field
        // 2, size 4) is written by hand before the int.
        int g = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeList(parcel, 1, this.items);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 3, this.title);
        ParcelWriter.writeString(parcel, 4, this.subtitle);
        ParcelWriter.finishHeader(parcel, g);
    }
}
