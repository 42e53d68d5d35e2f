package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * The Toolbar menu callbacks of a ToolbarActionBar: opening and closing of the overflow menu and
 * its submenus go to the window callback as panel 108 (the action bar); a change of menu mode is
 * handled by BitmapSource.onMenuChanged.
 */
public final class ToolbarMenuCallbacks implements MenuPresenter.Callback, MenuBuilder.Callback {
    public final ToolbarActionBar actionBar;
    public boolean closingActionMenu;

    public ToolbarMenuCallbacks(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        this.actionBar.windowCallback.onMenuOpened(108, subMenu);
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing the popups below calls back here; the flag stops that second round.
        if (this.closingActionMenu) {
            return;
        }
        this.closingActionMenu = true;
        this.actionBar.toolbarWrapper.toolbar.dismissPopupMenus();
        this.actionBar.windowCallback.onPanelClosed(108, menu);
        this.closingActionMenu = false;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        new BitmapSource(this.actionBar).onMenuChanged(menu);
    }
}
