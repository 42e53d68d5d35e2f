/*
 * Refreshes the list of completion documents in two steps chosen by mode. Mode 0 reloads the
 * adapter's items and shows an error dialog if reading fails, then posts mode 1 to the UI thread.
 * Any other mode notifies the adapter of the change and stops the swipe-refresh spinner.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;
import pl.com.galnolix.android.inventapp.R;

public final class CompletionRefreshTask implements Runnable {
    public final int mode;
    public final DocumentCompletionHeaderListToImport owner;

    public CompletionRefreshTask(DocumentCompletionHeaderListToImport dchlti, int i) {
        this.mode = i;
        this.owner = dchlti;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DocumentCompletionHeaderListToImport owner = this.owner;
        switch (mode) {
            case 0:
                // loads in the background, then finishes on the UI thread
                try {
                    owner.adapter.reloadItems();
                } catch (Exception e) {
                    TAppInvent.notifier.showErrorDetails(owner.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), owner.getString(R.string.error_reading_document_list), e);
                }
                // The UI step is posted whether or not the reload succeeded, so the spinner is
                // stopped after an error as well.
                owner.requireActivity().runOnUiThread(new CompletionRefreshTask(owner, 1));
                return;
            default:
                owner.adapter.notifyDataSetChanged();
                SwipeRefreshLayout layout = owner.refreshLayout;
                // When refreshLayout is null, only the adapter is notified.
                if (layout != null) {
                    layout.setRefreshing(false);
                    return;
                }
                return;
        }
    }
}
