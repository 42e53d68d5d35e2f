/*
 * Runs one step of a document list fragment's refresh, chosen by kind. Kind 1 resets the selection
 * and starts kind 2 on a new PriorityThread. Kind 2 reads all documents and hands them to the UI
 * thread through DocumentsUiRunnable. Kind 0 imports central data and stops the swipe-refresh
 * spinner. Kind 3 saves the exported QR bitmap to a Uri and posts it back. Every other kind loads
 * documents together with operators and posts both to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentListRunnable implements Runnable
{

    public final int kind;
    public final DocumentListFragment fragment;

    public DocumentListRunnable(final DocumentListFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final DocumentListFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                final ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent)InventApp.app).importCentralData();
                final SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
                // The swipe layout may be null, and the import still counts as done without it.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                return;
            }
            case 1: {
                final DocumentAdapter adapter = fragment.adapter;
                // The selection is replaced with a new set rather than cleared in place, and only
                // when it is non-empty.
                if (adapter.selectedIds.size() > 0) {
                    adapter.selectedIds = new HashSet<>();
                }
                // The reading in case 2 runs on this new thread, and case 2 itself moves the
                // results back with runOnUiThread.
                new PriorityThread(new DocumentListRunnable(fragment, 2)).start();
                return;
            }
            case 2: {
                try {
                    final RecordList allDocuments = fragment.getAllDocuments();
                    final FragmentActivity activity = fragment.getActivity();
                    // getActivity is null once the fragment is detached, and the loaded list is
                    // then dropped.
                    if (activity != null) {
                        activity.runOnUiThread(new DocumentsUiRunnable(fragment, allDocuments, 0));
                    }
                }
                catch (DataException2 dataException2) {
                    // A read failure here is only logged at WARNING with the "[updateDocuments]"
                    // tag; no dialog is shown.
                    InventApp.logger.logError(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.log_error_reading_documents, new Object[] { "[updateDocuments]" }), (Throwable)dataException2);
                }
                return;
            }
            case 3: {
                final Uri saveBitmapToUri = QrCodeUtils.saveBitmapToUri(fragment.exportedDialog.qrCodeBitmap, fragment.exportedDialog.requireContext());
                fragment.requireActivity().runOnUiThread((Runnable)new PostRunnable(18, (Object)fragment, (Object)saveBitmapToUri));
                return;
            }
            default: {
                try {
                    final RecordList allDocuments2 = fragment.getAllDocuments();
                    final ErrorWindowHelper notifier = TAppInvent.notifier;
                    final DocumentCache operators = ((TAppInvent) InventApp.app).database.getOperators(true);
                    // requireActivity throws IllegalStateException when the fragment is not added,
                    // so the isAdded check guards it and skips posting after detachment.
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new DispatchRunnable4(18, fragment, allDocuments2, operators));
                    }
                }
                catch (Exception ex) {
                    // Any failure while loading documents or operators is shown to the user in an
                    // error dialog with the details.
                    TAppInvent.notifier.showErrorDetails(fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.error_load_document_list), ex);
                }
                return;
            }
        }
    }
}
