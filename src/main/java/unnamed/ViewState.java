/*
 * Mutable holder of anchor and content views, a theme wrapper, a menu, a list presenter, an owner
 * layout, flags, offsets and a saved Bundle. It has no logic, so callers keep the fields
 * consistent.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import android.os.Bundle;
import android.view.View;

public final class ViewState {
    public View anchorView;
    public View contentView;
    public androidx.appcompat.view.ContextThemeWrapper callback;
    public MenuBuilder config;
    public androidx.appcompat.view.menu.ListMenuPresenter transition;
    public int state;
    public DismissFrameLayout owner;
    public boolean isPinned;
    public int level;
    public boolean isEnabled;
    public boolean isActive;
    public boolean isAttached;
    public boolean isVisible;
    public Bundle savedState;
    public int startOffset;
    public int endOffset;
}
