/*
 * A global-layout listener whose kind picks one of four reactions on the popup-related object it
 * was built with. Kind 0 conditionally passes a spinner's text direction and alignment on to its
 * popup, then unregisters itself. Kind 1 re-shows a drop-down while its anchor is attached and
 * partly visible, and dismisses it otherwise. Kind 2 and the default branch keep a non-modal menu
 * or combo popup in step with its anchor: they show it again while the anchor is shown and dismiss
 * it once the anchor is gone.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final Object target;
    public final int kind;

    @Override
    public final void onGlobalLayout() {
        switch(this.kind) {
            case 0: {
                final AppCompatSpinner spinner = (AppCompatSpinner)this.target;
                if (!spinner.getInternalPopup().a()) {
                    spinner.T.n(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                final ViewTreeObserver vto = spinner.getViewTreeObserver();
                if (vto != null) {
                    // Removing itself limits this branch to one layout pass; the other branches
                    // stay registered and react on every pass.
                    vto.removeOnGlobalLayoutListener(this);
                    break;
                }
                break;
            }
            case 1: {
                final DropDownPopup dropList = (DropDownPopup)this.target;
                final View anchor = dropList.anchor;
                // getGlobalVisibleRect fills dropList.visibleRect as a side effect and returns
                // false when no part of the anchor is visible, which leads to dismissal.
                if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(dropList.visibleRect)) {
                    dropList.updateWidth();
                    dropList.show();
                    break;
                }
                dropList.dismiss();
                break;
            }
            case 2: {
                final NestedMenuPopup menuPopup = (NestedMenuPopup)this.target;
                final ArrayList menus = menuPopup.shownMenus;
                // Acts only while the popup is showing, at least one menu is open and the first
                // menu's window is not modal; modal popups are left untouched.
                if (menuPopup.isShowing() && menus.size() > 0 && !((ShownMenu)menus.get(0)).window.modal) {
                    final View anchor = menuPopup.shownAnchor;
                    if (anchor != null && anchor.isShown()) {
                        final int size = menus.size();
                        // Every open nested window is shown again in list order, not only the
                        // first one.
                        for (int i = 0; i < size; i++) {
                            ((ShownMenu)menus.get(i)).window.show();
                        }
                    } else {
                        menuPopup.dismiss();
                    }
                }
                break;
            }
            default: {
                final ComboPopup combo = (ComboPopup)this.target;
                final PopupWindowController popup = combo.popupWindow;
                // Same rule as the menu case, applied to a single window: a modal popup is left
                // alone.
                if (combo.isShowing() && !popup.modal) {
                    final View anchor = combo.shownAnchor;
                    if (anchor != null && anchor.isShown()) {
                        popup.show();
                    } else {
                        combo.dismiss();
                    }
                }
                break;
            }
        }
    }

    /**
     * Arguments come in the order (kind, target).
     */
    public LayoutListener(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
