/*
 * Forwards each dismissal of a popup window to its owning PopupMenuHelper by calling its
 * onDismissed method.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
   public final PopupMenuHelper owner;

   public PopupDismissListener(PopupMenuHelper owner) {
      this.owner = owner;
   }

   @Override // android.widget.PopupWindow.OnDismissListener
   public final void onDismiss() {
      // No state is kept here; the owner handles the dismissal.
      this.owner.onDismissed();
   }
}
