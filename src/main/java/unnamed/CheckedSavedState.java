/*
 * Saved view state that adds a checked flag to the state kept by RouteParcel, writing it after the
 * superclass data and reading it back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class CheckedSavedState extends RouteParcel {
   public static final Parcelable.Creator<CheckedSavedState> CREATOR = new ParcelCreatorImpl(13);
   public boolean checked;

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      byte value;
      if (this.checked) {
         value = 1;
      } else {
         value = 0;
      }

      parcel.writeInt(value);
   }

   public CheckedSavedState(Parcel in) {
      super(in, 0);
      // Any stored value other than 1 restores as unchecked.
      this.checked = in.readInt() == 1;
   }

   public CheckedSavedState() {
      super(AbsSavedState.EMPTY_STATE);
   }
}
