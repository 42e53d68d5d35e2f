/*
 * Popup dismiss listener whose callback does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

public final class EmptyDismissListener
  implements PopupWindow.OnDismissListener
{
  public void onDismiss() {}
}
