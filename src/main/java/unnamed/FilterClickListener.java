/*
 * Click handler shared by two dialogs, with the mode choosing the path. Mode 0 passes the chosen
 * price level to the price-type dialog's listener. Any other mode treats the fragment as the
 * send-status filter dialog: it rewrites the document list's filter set, saves and applies it, and
 * updates the parent dialog's status label. Both paths dismiss the dialog at the end.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.view.View;
import android.widget.TextView;

import java.util.HashSet;

import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocBasePriceType;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogSendStatusFilter;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

public final class FilterClickListener implements View.OnClickListener {
    public final int mode;
    public final InventDialogFragment fragment;
    public final int value;

    /**
     * The second argument becomes the value and the third the mode, the reverse of the field
     * order.
     */
    public FilterClickListener(InventDialogFragment dialogFragment, int i, int i2) {
        this.mode = i2;
        this.fragment = dialogFragment;
        this.value = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        int i2 = this.value;
        InventDialogFragment dialogFragment = this.fragment;
        switch (i) {
            case 0:
                // The cast depends on mode 0 being paired only with a DialogDocBasePriceType; any
                // other fragment fails here with ClassCastException.
                DialogDocBasePriceType dialogDocBasePriceType = (DialogDocBasePriceType) dialogFragment;
                dialogDocBasePriceType.listener.onPriceLevelSelected(i2);
                dialogDocBasePriceType.dismiss();
                return;
            default:
                DialogSendStatusFilter dialogSendStatusFilter = (DialogSendStatusFilter) dialogFragment;
                DialogDocumentFilter dialogDocumentFilter = dialogSendStatusFilter.sendStatusFilterListener;
                DocumentListFragment documentListFragment = dialogDocumentFilter.documentListFragment;
                documentListFragment.getClass();
                // Copying the set means the one returned by getFilters is not modified in place
                // while the new filters are built.
                HashSet hashSet = new HashSet(documentListFragment.getFilters());
                if (i2 != 0) {
                    // The two tags are kept mutually exclusive: ordinal 0 drops both, ordinal 1
                    // keeps only wyslane and ordinal 2 keeps only niewyslane, and other filters in
                    // the set stay untouched.
                    switch (StringUtil.ordinalOf(i2)) {
                        case 0:
                            hashSet.remove("wyslane");
                            hashSet.remove("niewyslane");
                            break;
                        case 1:
                            hashSet.remove("niewyslane");
                            hashSet.add("wyslane");
                            break;
                        case 2:
                            hashSet.remove("wyslane");
                            hashSet.add("niewyslane");
                            break;
                    }
                }
                // commit writes the preferences synchronously, so the stored set is up to date
                // before applyFilters rebuilds the list for the current customer id.
                documentListFragment.prefs.edit().putStringSet("Document.List.Fragment.Filters", hashSet).commit();
                documentListFragment.applyFilters(hashSet, documentListFragment.getCustomerId());
                TextView textView = dialogDocumentFilter.sentStatusText;
                if (i2 == 1) {
                    textView.setText(dialogDocumentFilter.getString(R.string.only_sent).toLowerCase());
                } else if (i2 == 2) {
                    textView.setText(dialogDocumentFilter.getString(R.string.only_unsent).toLowerCase());
                } else if (i2 == 3) {
                    textView.setText(dialogDocumentFilter.getString(R.string.all).toLowerCase());
                } else {
                    throw null;
                }
                dialogSendStatusFilter.dismiss();
                return;
        }
    }
}
