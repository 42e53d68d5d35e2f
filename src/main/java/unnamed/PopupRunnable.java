/*
 * Deferred action on a dropdown popup that is chosen by kind. One kind hides the list selection
 * and requests a new layout. The other kind re-shows the popup only when the list holds more items
 * than rows currently laid out.
 */
package unnamed;

import android.view.View;

public final class PopupRunnable implements Runnable {

    public final PopupWindowController popup;
    public final int kind; // 0 = hide list selection, otherwise re-show when items overflow

    public PopupRunnable(PopupWindowController popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PopupWindowController popup = this.popup;
        switch (kind) {
            case 0: {
                PopupListView dropDownList = popup.dropDownList;
                // The step is skipped when no dropdown list exists yet.
                if (dropDownList != null) {
                    dropDownList.setListSelectionHidden(true);
                    dropDownList.requestLayout();
                }
                break;
            }
            default: {
                View view = popup.dropDownList;
                // All four conditions must hold. For example, 20 items with 5 laid-out rows and
                // maxVisibleItems 8 passes, but 5 items with 5 rows does not, since nothing
                // overflows.
                if (view != null && view.isAttachedToWindow() && popup.dropDownList.getCount() > popup.dropDownList.getChildCount() && popup.dropDownList.getChildCount() <= popup.maxVisibleItems) {
                    popup.popupWindow.setInputMethodMode(2);
                    popup.show();
                }
                break;
            }
        }
    }
}
