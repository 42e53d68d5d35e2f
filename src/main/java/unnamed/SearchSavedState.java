/*
 * Parcelable saved state that adds an expanded flag and a selection to the superclass state.
 * writeToParcel writes both as ints after the superclass data and the Parcel constructor reads
 * them in the same order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchSavedState extends SavedState2 {
   public static final Parcelable.Creator<SearchSavedState> CREATOR;
   public boolean expanded;
   public int selection;

   static {
      CREATOR = new ParcelCreator3(10);
   }

   public SearchSavedState(Parcel source) {
      super(source, (ClassLoader)null);
      boolean isExpanded;
      // Any nonzero int reads as expanded, matching the 1 or 0 written out.
      if (source.readInt() != 0) {
         isExpanded = true;
      } else {
         isExpanded = false;
      }

      this.expanded = isExpanded;
      this.selection = source.readInt();
   }

   public SearchSavedState(Parcelable superState) {
      super(superState);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      byte expandedFlag;
      if (this.expanded) {
         expandedFlag = 1;
      } else {
         expandedFlag = 0;
      }

      dest.writeInt(expandedFlag);
      dest.writeInt(this.selection);
   }
}
