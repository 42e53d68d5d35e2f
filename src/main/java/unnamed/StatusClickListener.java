package unnamed;

import android.view.View;
import android.widget.TextView;
import java.util.HashSet;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogStatusFilter;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Rows of DialogStatusFilter (customer order status). Code 0 removes the status filter; codes 2 to
 * 8 keep only orders in status waiting, rejected, confirmed, in progress, partially realized,
 * realized or prepared (the keywords DocumentAdapter.matchesFilter checks). The filter keys are
 * saved and applied to the document list as DialogDocumentFilter does for dates, the parent shows
 * the chosen row's text, and the dialog closes.
 */
public final class StatusClickListener implements View.OnClickListener {
    private static final ViewFilter[] STATUSES = {
            ViewFilter.WAITING, ViewFilter.REJECTED, ViewFilter.CONFIRMED, ViewFilter.IN_PROGRESS,
            ViewFilter.PARTIALLY_REALIZED, ViewFilter.REALIZED, ViewFilter.PREPARE};

    public final DialogStatusFilter dialog;
    public final int code;
    public final TextView view;

    public StatusClickListener(DialogStatusFilter dialog, int code, TextView view) {
        this.dialog = dialog;
        this.code = code;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        DialogDocumentFilter parent = dialog.statusFilterListener;
        if (parent != null && parent.documentListFragment != null) {
            DocumentListFragment list = parent.documentListFragment;
            HashSet<String> filters = new HashSet<>(list.getFilters());
            filters.remove(ViewFilter.WITHOUT.label);
            for (ViewFilter status : STATUSES) {
                filters.remove(status.label);
            }
            if (code >= 2 && code - 2 < STATUSES.length) {
                filters.add(STATUSES[code - 2].label);
            }
            list.prefs.edit().putStringSet("Document.List.Fragment.Filters", filters).commit();
            list.applyFilters(filters, list.getCustomerId());
            if (parent.statusText != null) {
                parent.statusText.setText(view.getText());
            }
        }
        dialog.dismiss();
    }
}
