package unnamed;

import android.view.MenuItem;

/** A menu item that may carry an action view (the item a menu expands or hovers). */
public interface ActionViewItem extends MenuItem {
}
