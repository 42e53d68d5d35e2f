/*
 * Looks up documents that match a typed query and routes the result. With kind 0 it fetches the
 * matches; if exactly one document is found, it loads the customer list and posts a follow-up
 * action through runOnUiThread. Otherwise it posts a copy of itself with kind 1, which opens a
 * document header list for the same query and closes the quick access dialog. The callback passes
 * unchanged to whichever dialog or action comes next.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQuickAccess;
import pl.com.galnolix.android.inventapp.R;

public final class QuickAccessTask implements Runnable {

    public final int kind; // 0 = look up the document, otherwise open the header list
    public final DialogQuickAccess dialog;
    public final String query;
    public final HeaderCallback callback;

    public QuickAccessTask(DialogQuickAccess dialog, String query, HeaderCallback callback, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The fetch criteria are typed pairs, with the query text first and two fixed
                // values after it.
                ArrayList projection = new ArrayList<>();
                String query = this.query;
                projection.add(new TypedValue2(33, query));
                projection.add(new TypedValue2(34, Integer.valueOf(1029)));
                projection.add(new TypedValue2(35, new int[]{DocumentType.dtMMP.code}));
                ServiceWrapper documents;
                int documentCount;
                try {
                    documents = ((TAppInvent) InventApp.app).database.fetch(0, 2, (TypedValue2[]) projection.toArray(new TypedValue2[0]));
                    // The match count is taken from the list held inside the returned wrapper.
                    documentCount = ((ArrayList) documents.delegate).size();
                } catch (DataException2 e) {
                    InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                    // A failed fetch is only logged, so nothing new is shown and the dialog stays
                    // open.
                    return;
                }
                DialogQuickAccess dialog = this.dialog;
                HeaderCallback callback = this.callback;
                try {
                    // Zero matches and several matches both go to the header list. For example, 0
                    // or 3 documents open the list, while 1 document continues to the direct
                    // action.
                    if (documentCount != 1) {
                        // The kind 1 copy runs on the UI thread because it shows and dismisses
                        // fragments.
                        dialog.requireActivity().runOnUiThread(new QuickAccessTask(dialog, query, callback, 1));
                        return;
                    }
                    // Customers are loaded before posting, so the UI action receives the documents
                    // and customers already fetched.
                    CustomerList customerList = ((TAppInvent) InventApp.app).database.loadCustomers(true);
                    dialog.requireActivity().runOnUiThread(new DeferredAction(dialog, query, documents, customerList, callback, 0));
                } catch (DataException2 e2) {
                    InventApp.logger.log(Level.SEVERE, e2.getMessage(), e2);
                }
                break;
            }
            default: {
                DialogFragment dialogFragment = DialogDocumentHeaders.newInstance(null, new int[0], null, R.string.title_found_documents, true, null, true, query, false, false, callback, true);
                DialogQuickAccess dialog = this.dialog;
                dialogFragment.show(dialog.getParentFragmentManager(), "DialogDocumentHeaders");
                // The quick access dialog is dismissed only after the header list has been shown
                // over it.
                dialog.dismiss();
                break;
            }
        }
    }
}
