/*
 * Runnable with two modes, chosen by the constructor used. Mode 0 loads the document for a list
 * row from the database and checks the location-edit permission. For documents accepted by
 * isMmwDocument it also takes the first result of loadDocumentType with 23 as a related document.
 * It then posts a mode-1 task to the UI thread and always releases the DocumentHandle. Mode 1
 * stores the loaded, related and original documents in the application object's document state. It
 * then opens the selected profile's activity and dismisses the dialog.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentActionTask implements Runnable {

    public final int mode;

    public final DialogDocumentHeaders dialog;
    public final Document document;
    public final boolean showNavigation;

    /**
     * item and entry hold different types per mode: a DocumentListRow and a DocumentHandle in mode
     * 0, and the related and original Documents in mode 1.
     */
    public final Object item;
    public final Object entry;

    public DocumentActionTask(final DialogDocumentHeaders dialogDocumentHeaders, final DocumentListRow listItem2, final DocumentHandle documentHandle, final Document m, final boolean b) {
        this.mode = 0;
        this.dialog = dialogDocumentHeaders;
        this.item = listItem2;
        this.entry = documentHandle;
        this.document = m;
        this.showNavigation = b;
    }

    public DocumentActionTask(final DialogDocumentHeaders dialogDocumentHeaders, final Document document, final Document document2, final Document document3, final boolean showNavigation) {
        this.mode = 1;
        this.dialog = dialogDocumentHeaders;
        this.document = document;
        this.item = document2;
        this.entry = document3;
        this.showNavigation = showNavigation;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final DocumentListRow listItem2 = (DocumentListRow) this.item;
                final DocumentHandle documentHandle = (DocumentHandle) this.entry;
                final Document document = this.document;
                final boolean showNavigation = this.showNavigation;
                try {
                    final Document document2 = ((TAppInvent) InventApp.app).database.loadDocument(listItem2.id);
                    // Location documents need the edit-location permission; without it only an
                    // info message is shown and nothing is opened.
                    final boolean location = DocumentUtils.isLocation(document2.documentType);
                    final DialogDocumentHeaders dialog = this.dialog;
                    if (!location || ((TAppInvent) InventApp.app).canEditProductLocation()) {
                        Document m = null;
                        if (DocumentUtils.isMmwDocument(document2.documentType)) {
                            final ServiceWrapper loadDocumentType = ((TAppInvent) InventApp.app).loadDocumentType(document2.receiptId, document2.posId, 23);
                            // m stays null unless the lookup returns a non-empty list, and only
                            // its first entry is used.
                            if (loadDocumentType != null && ((ArrayList) loadDocumentType.delegate).size() > 0) {
                                m = (Document) ((ArrayList) loadDocumentType.delegate).get(0);
                            }
                        }
                        // The follow-up task carries the loaded document as its document, m as its
                        // item and the original document as its entry.
                        dialog.requireActivity().runOnUiThread(new DocumentActionTask(dialog, document2, m, document, showNavigation));
                    } else {
                        TAppInvent.notifier.showInfo(dialog.requireActivity(), R.string.error_no_permission_edit_locations);
                    }
                } catch (final Throwable t) {
                    InventApp.logger.log(Level.SEVERE, t.getMessage(), t);
                } finally {
                    // The handle is released on every path: success, missing permission or
                    // failure.
                    documentHandle.release();
                }
                return;
            }

            case 1: {
                final DialogDocumentHeaders dialogDocumentHeaders = this.dialog;
                final Document document3 = this.document;
                final Document m2 = (Document) this.item;
                final Document m3 = (Document) this.entry;
                final boolean showNavigation2 = this.showNavigation;
                // The current and associated slots are cleared before being set again, and m2 may
                // be null when no related document was found.
                try {
                    ((TAppInvent) InventApp.app).clearCurrentDocument();
                    ((TAppInvent) InventApp.app).clearAssociatedDocument();
                    ((TAppInvent) InventApp.app).setCurrentDocument(document3, 2);
                    ((TAppInvent) InventApp.app).setAssociatedDocument(m2);
                    ((TAppInvent) InventApp.app).documentState.current = m3;
                    // The target activity class comes from the selected profile. The extras mark
                    // the document as neither new nor a price check, and they pass showNavigation
                    // through.
                    final Intent intent = new Intent(dialogDocumentHeaders.requireActivity(), ((TAppInvent) InventApp.app).selectedProfile.activityClass);
                    intent.putExtra("isNewDocument", false);
                    intent.putExtra("isPriceChecker", false);
                    intent.putExtra("showNavigation", showNavigation2);
                    NavigationUtil.open(dialogDocumentHeaders.requireActivity(), intent);
                    // finishActivity decides whether the hosting activity closes as well; the
                    // dialog is dismissed either way.
                    if (dialogDocumentHeaders.finishActivity) {
                        dialogDocumentHeaders.requireActivity().finish();
                    }
                    dialogDocumentHeaders.dismiss();
                }
                catch (final Exception ex) {
                    // An exception before the dismiss call is logged under the [EditBtnListener]
                    // tag, and the dialog may then stay open.
                    InventApp.logger.log(Level.SEVERE, "[EditBtnListener]", ex);
                }
                break;
            }
        }
    }
}
