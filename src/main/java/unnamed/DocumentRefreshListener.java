package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * Pull to refresh of the navigator on a complement document: the current document is read again
 * from the database on a background thread, then the edit screen resets its view and the refresh
 * indicator stops.
 */
public final class DocumentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public FragmentActivity activity;
    public SwipeRefreshLayout refreshLayout;
    public boolean isComplement;
    public boolean isNewDocument;

    @Override
    public void onRefresh() {
        new PriorityThread(() -> {
            try {
                if (!isNewDocument) {
                    ((TAppInvent) InventApp.app).refreshCurrentDocument(true, true, false, true);
                }
            } catch (Exception e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
            activity.runOnUiThread(() -> {
                refreshLayout.setRefreshing(false);
                if (activity instanceof DocumentEditActivity) {
                    ((DocumentEditActivity) activity).resetDocumentView();
                }
            });
        }).start();
    }
}
