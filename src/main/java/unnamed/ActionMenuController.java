package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

// The part of appcompat (the action menu presenter) that TaskRunnable reaches.
public class ActionMenuController {
    public MenuBuilder menu;
    /** The menu view, a View once created. */
    public Object menuView;
    public OverflowPopupWindow overflowPopup;
    /** The posted open-overflow runnable, null when none is pending. */
    public Runnable postedOpenRunnable;
}
