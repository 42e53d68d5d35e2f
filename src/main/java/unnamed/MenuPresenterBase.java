package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * A menu presenter as its sub-menu callback sees it: the menu it presents and the callback told
 * when a menu closes or a sub-menu opens.
 */
public class MenuPresenterBase {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;

    public MenuPresenterBase(MenuBuilder menu, MenuPresenter.Callback callback) {
        this.menu = menu;
        this.callback = callback;
    }
}
