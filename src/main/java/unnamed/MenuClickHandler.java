package unnamed;

import android.view.MenuItem;

/** Handles a click on an item of a popup menu; true when the item was handled. */
public interface MenuClickHandler extends androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    @Override
    boolean onMenuItemClick(MenuItem item);
}
