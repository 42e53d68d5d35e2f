package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/** Hover callbacks of a menu popup: a hover entering an item, and one leaving the menu. */
public interface ActionScheduler {
    void scheduleDelayedPost(MenuBuilder menu, ActionViewItem item);

    void cancelPending(MenuBuilder menu, MenuItem menuItem);
}
