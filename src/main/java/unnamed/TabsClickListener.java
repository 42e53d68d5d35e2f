/*
 * Click listener for a TabsFragment whose action decides which view-model event, if any, is raised
 * and whether the fragment is dismissed.
 */
package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

public final class TabsClickListener implements View.OnClickListener {
    public final int action;
    public final TabsFragment fragment;

    public TabsClickListener(TabsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TabsFragment tabsFragment = this.fragment;
        switch (action) {
            case 0:
                // The primary event is set before dismiss(), while the fragment and its view model
                // are still reachable.
                tabsFragment.viewModel.primaryEvent.setValue(Boolean.TRUE);
                tabsFragment.dismiss();
                return;
            case 1:
                tabsFragment.dismiss();
                return;
            // Any action other than 0 and 1 raises the secondary event and leaves the fragment
            // open.
            default:
                tabsFragment.viewModel.secondaryEvent.setValue(Boolean.TRUE);
                return;
        }
    }
}
