package unnamed;

import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Rebuilds a ToolbarActionBar's options menu: clears it and lets the window callback create and
 * prepare it again (panel 0); a menu the callback declines stays empty.
 */
public final class ToolbarMenuRefresh implements Runnable {
    public final ToolbarActionBar actionBar;

    public ToolbarMenuRefresh(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        Menu menu = this.actionBar.ensureMenu();
        MenuBuilder builder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
        if (builder != null) {
            builder.stopDispatchingItemsChanged();
        }
        try {
            menu.clear();
            if (!this.actionBar.windowCallback.onCreatePanelMenu(0, menu) || !this.actionBar.windowCallback.onPreparePanel(0, null, menu)) {
                menu.clear();
            }
        } finally {
            if (builder != null) {
                builder.startDispatchingItemsChanged();
            }
        }
    }
}
