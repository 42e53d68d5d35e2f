/*
 * Declares the callbacks, each given the ActionModeHolder, for creating and preparing an
 * action-mode menu, handling an item click and destroying the mode.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked2(ActionModeHolder actionModeHolder, MenuItem menuItem);

    boolean onCreateActionMode(ActionModeHolder actionModeHolder, Menu menu);

    void onDestroyActionMode2(ActionModeHolder actionModeHolder);

    boolean onPrepareActionMode(ActionModeHolder actionModeHolder, Menu menu);
}
