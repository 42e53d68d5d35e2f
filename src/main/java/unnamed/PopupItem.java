package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

// The part of appcompat (an entry of the cascading menu popup) that ViewStateHolder reaches.
public final class PopupItem {
    public final MenuBuilder menu;

    public PopupItem(MenuBuilder menu) {
        this.menu = menu;
    }
}
