package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told about a menu that closes (onEvent, with whether all menus are closing) and asked before a
 * sub-menu opens (shouldSkip returns true when it handled the sub-menu itself).
 */
public interface ResultHandler {
    void onEvent(MenuBuilder menu, boolean allMenusAreClosing);

    boolean shouldSkip(MenuBuilder subMenu);
}
