/*
 * Runnable that performs one of several TabsFragment actions chosen by caseId, so the same class
 * can be posted for each action.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import android.app.Dialog;
import android.view.View;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

public final class TabsFragmentTask implements Runnable {
    public final int caseId;
    public final TabsFragment fragment;

    public TabsFragmentTask(TabsFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 0:
                // Re-selects the page the ViewPager currently shows.
                TabsFragment tabsFragment = this.fragment;
                tabsFragment.selectPage(
                    tabsFragment.viewPager.getCurrentItem()
                );
                return;
            case 1:
                Dialog dialog = this.fragment.getDialog();
                // Installs the insets animation callback on the dialog window's decor view only
                // when the dialog, its window and the listener all exist.
                if (
                    (dialog != null && dialog.getWindow() != null) &&
                        (fragment.insetsListener != null)
                ) {
                    View decorView = dialog.getWindow().getDecorView();
                    ViewCompat.setWindowInsetsAnimationCallback(decorView, fragment.insetsListener);
                }
                return;
            case 2:
                TabsFragment tabsFragment2 = this.fragment;
                // Moves the tab indicator to initialPosition with no offset and also updates the
                // selected tab.
                tabsFragment2.tabLayout.setScrollPosition(
                    tabsFragment2.initialPosition, 0.0f, true
                );
                return;
            case 3:
                // only when no view has focus, post the follow-up task on the UI thread
                if (this.fragment.getActivity() != null &&
                    this.fragment.getActivity().getCurrentFocus() == null) {
                    // The posted task uses id 4, which lands in the default branch.
                    this.fragment.getActivity().runOnUiThread(new TabsFragmentTask(this.fragment, 4));
                }
                return;
            // Reached by id 4 and by any id outside 0..3.
            default:
                // Asks the pages to focus their first field.
                this.fragment.viewModel.tertiaryEvent.setValue(Boolean.TRUE);
                return;
        }
    }
}
