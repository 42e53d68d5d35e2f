/*
 * Updates one of three fragments when a list filter finishes, choosing the fragment by the kind
 * given at construction. Kind 0, and any kind other than 1, shows an empty-state text or the list
 * depending on whether the filtered documents are empty. Kind 1 attaches the dialog's adapter and
 * hides its progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

import androidx.fragment.app.Fragment;

import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DocumentTemplateList;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;

public final class DocumentListFilterListener implements Filter.FilterListener {

    public final int kind;
    public final Fragment target;

    /**
     * The target must be the fragment class that matches status (0 CompletionDocumentList, 1
     * DialogDocumentHeaders, any other DocumentTemplateList), or the casts in onFilterComplete
     * throw ClassCastException.
     */
    public DocumentListFilterListener(Fragment target, int status) {
        this.kind = status;
        this.target = target;
    }

    @Override
    public final void onFilterComplete(int count) {
        int i = this.kind;
        if (i == 0) {
            CompletionDocumentList fragment1 = (CompletionDocumentList) this.target;
            // Emptiness is read from the presenter's document list, not from the count argument.
            if (fragment1.presenter.documents.size() == 0) {
                fragment1.countText.setVisibility(View.VISIBLE);
                fragment1.recyclerView.setVisibility(View.GONE);
                return;
            } else {
                fragment1.countText.setVisibility(View.GONE);
                fragment1.recyclerView.setVisibility(View.VISIBLE);
                return;
            }
        } else if (i == 1) {
            DialogDocumentHeaders fragment2 = (DialogDocumentHeaders) this.target;
            fragment2.recyclerView.setAdapter(fragment2.adapter);
            fragment2.progressBar.setVisibility(View.GONE);
        } else {
            DocumentTemplateList fragment3 = (DocumentTemplateList) this.target;
            // As in kind 0, the empty check uses the adapter's list and ignores count.
            if (fragment3.adapter.documents.size() == 0) {
                fragment3.statusText.setVisibility(View.VISIBLE);
                fragment3.recyclerView.setVisibility(View.GONE);
                return;
            }
            fragment3.statusText.setVisibility(View.GONE);
            fragment3.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
