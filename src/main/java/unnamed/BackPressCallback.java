package unnamed;

import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press handler of the preference search. Kind 1 is registered by
 * PreferenceSearchController.onSearchOpened: back then leaves the search, returning the list to
 * the root screen and collapsing the search item, and the callback removes itself.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Object target;
    public final int kind;

    public BackPressCallback(Object target, int kind) {
        super(true);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            default: {
                PreferenceSearchController controller = (PreferenceSearchController) target;
                controller.wasSearchOpened = false;
                controller.lastQuery = "";
                controller.restoreRootScreen();
                MenuItem item = controller.searchMenuItem;
                if (item != null && item.isActionViewExpanded()) {
                    item.collapseActionView();
                }
                remove();
                if (PreferenceSearchController.sBackCallback == this) {
                    PreferenceSearchController.sBackCallback = null;
                }
                if (controller.backCallback == this) {
                    controller.backCallback = null;
                }
                return;
            }
        }
    }
}
