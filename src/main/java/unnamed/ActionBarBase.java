package unnamed;

import android.content.Context;
import android.view.KeyEvent;

/**
 * What a window's action bar offers its activity: menu handling, display options, title and the
 * navigation (home) button.
 */
public abstract class ActionBarBase {
    public abstract boolean closeOptionsMenu();

    public abstract boolean collapseActionView();

    public abstract void dispatchMenuVisibilityChanged(boolean isVisible);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    /** Rebuilds the options menu on the next frame. */
    public abstract boolean scheduleHide();

    public abstract void onRefresh();

    /** Drops a pending rebuild of the options menu. */
    public abstract void cancelHide();

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public abstract boolean onMenuKeyEvent(KeyEvent event);

    public abstract boolean openOptionsMenu();

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void setDisplayShowHomeEnabled();

    public abstract void clearNavigationIcon();

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setTitle(CharSequence title);

    public abstract void setWindowTitle(CharSequence title);
}
