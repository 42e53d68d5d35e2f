package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Edit session of the current document: the document, the edit mode (3 = completing a document
 * against its source), the source document whose quantities are expected, the associated
 * document and the packaging lines.
 */
public final class DocumentInfo {
    public Document document;
    public int mode;
    /** Counted quantities may be spread over several lines of one product. */
    public boolean distributeEnabled;
    /** Source document (order, template) of a completion; null when there is none. */
    public Document current;
    public Document associatedDocument;
    /** Returnable packaging of the document, null when it has none. */
    public Document packages;
    /**
     * The documents a completion is made of, by (type, id), with the link type as stored (32):
     * TAppInvent.writeDocument links them to the completion when it is first saved.
     */
    public HashMap<ColonSeparatedInts, Integer> lineStatuses = new HashMap<>();
    /** Set while the document is being saved or sent. */
    public volatile boolean processing;

    public DocumentInfo(Document document, int mode, boolean distributeEnabled) {
        this.document = document;
        this.mode = mode;
        this.distributeEnabled = distributeEnabled;
    }

    public int getId() {
        return document == null ? 0 : document.receiptId;
    }

    /** Number of lines of the document. */
    public int getNumber() {
        return document == null ? 0 : document.itemCount();
    }

    private Document source() {
        return current != null ? current : document;
    }

    private static Decimal sum(Document doc, Integer productId, String barcode, int lineId) {
        Decimal total = MoneyConstants.ZERO;
        if (doc == null) {
            return total;
        }
        for (Object o : doc.getItems()) {
            ReceiptItem2 line = (ReceiptItem2) o;
            if (line.storno) {
                continue;
            }
            boolean match = (lineId != 0 && line.receiptItemId == lineId)
                    || (productId != null && line.settings != null && productId.equals(line.settings.productId))
                    || (barcode != null && barcode.equals(line.barcode));
            if (match && line.quantity != null) {
                total = total.add(line.quantity);
            }
        }
        return total;
    }

    /** Quantity of the source line with this id. */
    public Decimal getQuantity(int itemId) {
        return sum(source(), null, null, itemId);
    }

    /** Quantity of the source lines with this code. */
    public Decimal findQuantity(String itemKey) {
        return sum(source(), null, itemKey, 0);
    }

    /** Quantity of the product in the source document. */
    public Decimal get(Object key) {
        if (key instanceof Integer) {
            return sum(source(), (Integer) key, null, 0);
        }
        return sum(source(), null, key == null ? null : String.valueOf(key), 0);
    }

    /** Price of the product in the source document, null when it is not there. */
    public Decimal getPrice(ReceiptItem2 item) {
        Document doc = source();
        if (doc == null || item == null || item.settings == null) {
            return null;
        }
        for (Object o : doc.getItems()) {
            ReceiptItem2 line = (ReceiptItem2) o;
            if (line.settings != null && item.settings.productId != null && item.settings.productId.equals(line.settings.productId)) {
                return line.price;
            }
        }
        return null;
    }

    /** Quantity of the item's product that the source document expects. */
    public Decimal getExpectedQuantity(ReceiptItem2 item) {
        if (item == null || item.settings == null) {
            return MoneyConstants.ZERO;
        }
        return sum(current != null ? current : item.receipt, item.settings.productId, null, 0);
    }

    /** Quantity of the item's product counted so far in the edited document. */
    public Decimal getCountedQuantity(ReceiptItem2 item) {
        if (item == null || item.settings == null) {
            return MoneyConstants.ZERO;
        }
        Document doc = document != null ? document : item.receipt;
        Decimal total = MoneyConstants.ZERO;
        if (doc == null) {
            return total;
        }
        for (Object o : doc.getItems()) {
            ReceiptItem2 line = (ReceiptItem2) o;
            if (!line.storno && line.settings != null && item.settings.productId != null
                    && item.settings.productId.equals(line.settings.productId)
                    && (line.realQuantity != null || line.quantity != null)) {
                total = total.add(line.realQuantity != null ? line.realQuantity : line.quantity);
            }
        }
        return total;
    }

    /**
     * Saves the document (with its associated document) to the database and tells the callback
     * on the activity's thread. With send set, the document is also handed to the sync.
     */
    public void save(Activity activity, DocumentHandle handle, boolean send, boolean finish, boolean busy, ActivityCallback callback) {
        TAppInvent app = (TAppInvent) InventApp.app;
        boolean ok;
        processing = true;
        try {
            if (handle != null) {
                handle.setMessage(activity.getString(pl.com.galnolix.android.inventapp.R.string.app_task_save));
            }
            Document doc = document != null ? document : app.currentDocument;
            if (doc != null) {
                app.writeDocument(doc, send);
            }
            if (associatedDocument != null && associatedDocument.dirty) {
                app.writeDocument(associatedDocument, false);
            }
            ok = true;
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            ok = false;
        } finally {
            processing = false;
        }
        if (callback != null) {
            final boolean success = ok;
            activity.runOnUiThread(() -> {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        }
    }

    /**
     * With print set, prints the documents found by formatter on the document printer
     * (DocumentPrintout). Takes them into the current document (formatter.copyDocument builds the
     * merged copy), which becomes the current document.
     */
    public static void printAll(Activity activity, DocumentBuilder formatter, List copies, boolean print, boolean preview, boolean email, DocumentHandle handle) {
        if (copies == null || formatter == null) {
            return;
        }
        if (print) {
            DocumentPrintout.print(activity, copies, handle);
        }
        TAppInvent app = (TAppInvent) InventApp.app;
        Document merged = formatter.copyDocument(app.currentDocument, copies);
        if (merged != null) {
            app.currentDocument = merged;
            if (app.documentState != null) {
                app.documentState.document = merged;
            }
        }
    }
}
