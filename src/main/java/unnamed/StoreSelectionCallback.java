/*
 * Handles the result of a store picker for a document navigator fragment. When the chosen store
 * differs from the current document's, it rewrites the document's store, marks it dirty, resets
 * the last sync time to zero millis and starts a background import thread behind a wait dialog.
 * The store name is then shown in the fragment either way. onDismiss and onSuccess both reopen the
 * document type dialog.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;

public final class StoreSelectionCallback implements ResultListener {
    public final DocumentNavigatorFragment fragment;

    public StoreSelectionCallback(DocumentNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A null result changes nothing, because both blocks below are skipped.
        StoreInfo store = (StoreInfo)result;
        DocumentNavigatorFragment fragment = this.fragment;
        if (store != null) {
            try {
                InventApp app = InventApp.app;
                // Without a current document the store is only displayed, never applied.
                if (((TAppInvent)app).currentDocument != null) {
                    int currentStoreId = ((TAppInvent)app).currentDocument.storeId;
                    Integer storeId = store.storeId;
                    // storeId is unboxed for this comparison, so a null id throws
                    // NullPointerException and goes to the catch below; an equal id skips the
                    // update and the import.
                    if (currentStoreId != storeId) {
                        ((TAppInvent)InventApp.app).currentDocument.storeId = storeId;
                        ((TAppInvent)InventApp.app).currentDocument.store = store;
                        ((TAppInvent)InventApp.app).currentDocument.dirty = true;
                        ((TAppInvent)InventApp.app).lastSyncTime = DateConverter.fromMillis(0L);
                        fragment.editActivity = (DocumentEditActivity)fragment.requireActivity();
                        WaitDialog dialog = new WaitDialog(fragment.requireActivity());
                        dialog.setTitle("Import stan\u00f3w");
                        dialog.show();
                        // The import runs off the UI thread; DispatchRunnable4 receives this
                        // callback, the dialog wrapped with the activity in a DocumentHandle, and
                        // the chosen store.
                        Thread thread = new Thread(new DispatchRunnable4(this, new DocumentHandle(dialog, fragment.requireActivity()), store, 21, false), "DocumentNavigatorFragment.OnStoreSelected");
                        thread.start();
                    }
                }
            } catch (Throwable e) {
                // Any failure here, including a host activity that is not a DocumentEditActivity
                // failing the cast above, is only logged as a warning, and the name is still shown
                // below.
                InventApp.logger.log(Level.WARNING, e.getMessage());
            }
        }

        if (store != null) {
            // MMW documents show the store name in the label view, all others in the value view.
            if (!DocumentUtils.isMMW(fragment.documentType)) {
                fragment.mainValueView.setText(store.name);
            } else {
                fragment.mainLabelView.setText(store.name);
            }
        }

    }

    /**
     * Dismissal and success lead to the same document type dialog.
     */
    public void onDismiss() {
        DocumentNavigatorFragment.showDocTypeDialog(this.fragment);
    }

    public void onSuccess() {
        DocumentNavigatorFragment.showDocTypeDialog(this.fragment);
    }
}
