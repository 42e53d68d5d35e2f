package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

// The part of appcompat (the action menu's overflow popup) that TaskRunnable reaches.
public class OverflowPopupWindow extends MenuPopupHelper {
    public final View anchorView;

    public OverflowPopupWindow(Context context, MenuBuilder menu, View anchorView) {
        super(context, menu, anchorView);
        this.anchorView = anchorView;
    }

    /** Shows the popup at its anchor, moved by x and y when useOffsets is set. */
    public void show(int x, int y, boolean useOffsets, boolean showTitle) {
        if (useOffsets) {
            tryShow(x, y);
        } else {
            tryShow();
        }
    }
}
