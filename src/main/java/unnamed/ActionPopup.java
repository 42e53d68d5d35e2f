package unnamed;

import android.os.Handler;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

// The part of appcompat (its cascading menu popup) that AttachStateListener and ViewStateHolder reach.
public final class ActionPopup {
    /** Posts the delayed submenu restores, tagged with their menu. */
    public final Handler handler;
    /** The shown submenus, PopupItem each, outermost first. */
    public final ArrayList items = new ArrayList();
    public ViewTreeObserver treeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public ActionPopup(Handler handler) {
        this.handler = handler;
    }
}
