package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import pl.com.galnolix.android.inventapp.R;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

/**
 * kind 1: the search entry of the settings options menu for a PreferenceSearchController (target
 * and delegate are the controller). The settings fragment forwards its onCreateOptionsMenu here
 * through the controller; remove() takes the entry out of the menu again.
 */
public final class ScreenWrapper implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    public final int kind;
    public final Object target;
    public final Object delegate;
    public boolean removed;

    public ScreenWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.delegate = target;
    }

    /** Adds the collapsible search item with its SearchView to the menu. */
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        PreferenceSearchController controller = (PreferenceSearchController) target;
        if (removed || !controller.isAttached()) return;
        MenuItem item = menu.add(Menu.NONE, R.id.settings_search, Menu.NONE, "Szukaj");
        SearchView searchView = new SearchView(controller.fragment.requireContext());
        item.setIcon(androidx.appcompat.R.drawable.abc_ic_search_api_material);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.setActionView(searchView);
        item.setOnActionExpandListener(this);
        searchView.setOnQueryTextListener(this);
        controller.searchMenuItem = item;
        controller.searchView = searchView;
        // The search icon is tinted white once the view is laid out.
        searchView.post(new UiTaskRunnable2(0, this));
        // A search left open before the view was recreated is shown again with its query.
        if (controller.wasSearchOpened && !android.text.TextUtils.isEmpty(controller.query)) {
            String query = controller.query;
            item.expandActionView();
            searchView.setQuery(query, false);
        }
    }

    public final boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /** Takes the search entry out of the host's menu. */
    public final void remove(FragmentActivity host) {
        removed = true;
        host.invalidateOptionsMenu();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        PreferenceSearchController controller = (PreferenceSearchController) target;
        controller.isSearchVisible = true;
        controller.onSearchOpened();
        controller.restoreRootScreen();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        PreferenceSearchController controller = (PreferenceSearchController) target;
        controller.isSearchVisible = false;
        controller.wasSearchOpened = false;
        controller.lastQuery = "";
        controller.restoreRootScreen();
        if (controller.backCallback != null) {
            controller.backCallback.remove();
            if (PreferenceSearchController.sBackCallback == controller.backCallback) {
                PreferenceSearchController.sBackCallback = null;
            }
            controller.backCallback = null;
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        PreferenceSearchController controller = (PreferenceSearchController) target;
        controller.filterPreferences(text);
        return true;
    }
}
