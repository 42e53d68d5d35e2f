package unnamed;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Listeners of the document list. Kind 0 observes the view model state: RELOAD reloads the list,
 * POSITIVE_CLICK (Send in DialogDocExported) shares the exported QR code (DocumentListRunnable 3).
 * Kind 1 observes the loading flag and shows it on the refresh indicator. Kind 2 is the pull to
 * refresh: it imports the central data on a background thread.
 */
public final class FragmentListener implements Observer, SwipeRefreshLayout.OnRefreshListener {
    public final DocumentListFragment fragment;
    public final int kind;

    public FragmentListener(DocumentListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            if (value == DialogResult.RELOAD) {
                new PriorityThread(new DocumentListRunnable(fragment, 1)).start();
            } else if (value == DialogResult.POSITIVE_CLICK && fragment.exportedDialog != null) {
                new PriorityThread(new DocumentListRunnable(fragment, 3)).start();
            }
        } else if (kind == 1) {
            if (fragment.swipeRefresh != null) {
                fragment.swipeRefresh.setRefreshing(Boolean.TRUE.equals(value));
            }
        }
    }

    @Override
    public void onRefresh() {
        new PriorityThread(new DocumentListRunnable(fragment, 0)).start();
    }
}
