/*
 * Filter callback that, once a list filter finishes, shows either an empty-state view or the
 * recycler view of one of three fragments, chosen by the kind code. The target is cast to that
 * fragment's class in each case, so the kind must match the fragment passed in or the cast throws
 * ClassCastException. Visibility is decided from the adapter's item count, not from the count
 * handed to onFilterComplete.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

import pl.com.galnolix.android.inventapp.ui.complement.DocumentCompletionHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

public final class FilterCompleteListener implements Filter.FilterListener {
    public final int kind;
    public final androidx.fragment.app.Fragment target;

    public FilterCompleteListener(androidx.fragment.app.Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFilterComplete(int i) {
        int i2 = this.kind;
        androidx.fragment.app.Fragment target = this.target;
        switch (i2) {
            // Kind 0 is the completion header import list, whose empty view is statusText.
            case 0:
                DocumentCompletionHeaderListToImport list = (DocumentCompletionHeaderListToImport) target;
                // Zero items shows the message and hides the list with GONE so it takes no space;
                // any other count does the reverse.
                if (list.adapter.getItemCount() == 0) {
                    list.statusText.setVisibility(View.VISIBLE);
                    list.recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    list.statusText.setVisibility(View.GONE);
                    list.recyclerView.setVisibility(View.VISIBLE);
                    return;
                }
            // Kind 1 is the document list, whose empty view is emptyMessage.
            case 1:
                DocumentListFragment listFragment = (DocumentListFragment) target;
                if (listFragment.adapter.getItemCount() == 0) {
                    listFragment.emptyMessage.setVisibility(View.VISIBLE);
                    listFragment.recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    listFragment.emptyMessage.setVisibility(View.GONE);
                    listFragment.recyclerView.setVisibility(View.VISIBLE);
                    return;
                }
            // Any other kind, such as 2, is treated as the template header import list.
            default:
                TemplateHeaderListToImport fragment = (TemplateHeaderListToImport) target;
                if (fragment.adapter.getItemCount() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
