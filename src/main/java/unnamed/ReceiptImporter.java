package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Opens a stored document for completion: reads it and the documents linked to it from the
 * database, builds the new document of its target type from their lines, makes that the current
 * document (mode 3, the read document as its source) and starts the edit screen.
 */
public final class ReceiptImporter implements DocumentBuilder {
    public final Activity activity;
    public final Document receipt;
    public final DocumentHandle handle;

    public ReceiptImporter(Activity activity, Document receipt, DocumentHandle handle) {
        this.activity = activity;
        this.receipt = receipt;
        this.handle = handle;
    }

    /** Runs the import on a worker thread; the handle is released at the end. */
    public void execute() {
        new Thread(this::run, "ReceiptImporter").start();
    }

    private void run() {
        TAppInvent app = (TAppInvent) InventApp.app;
        try {
            List documents = findDocuments(receipt, handle);
            Document document = copyDocument(receipt, documents);
            if (document != null) {
                app.setCurrentDocument(document, 3);
                app.documentState.current = receipt;
                activity.runOnUiThread(() -> DocumentEditorLauncher.start(activity));
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if (handle != null) {
                handle.release();
            }
        }
    }

    private static Document load(int receiptId) throws DataException {
        PosRepository database = ((TAppInvent) InventApp.app).database;
        Document document = database.loadReceipt2(receiptId);
        if (document != null) {
            document.items.clear();
            document.items.addAll(database.loadReceiptItems(document));
        }
        return document;
    }

    /** The documents linked to document in the database. */
    @Override
    public List findLinkedDocuments(Document document) {
        ArrayList result = new ArrayList();
        try {
            ArrayList ids = ((TAppInvent) InventApp.app).database.getLinkedReceiptIds(document.receiptId, document.posId);
            for (Object id : ids) {
                Document linked = load(((Number) id).intValue());
                if (linked != null) {
                    result.add(linked);
                }
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }
        return result;
    }

    /** The document itself (read again with its lines) and the documents linked to it. */
    @Override
    public List findDocuments(Document document, DocumentHandle handle) throws Exception {
        ArrayList result = new ArrayList();
        Document loaded = document.receiptId > 0 ? load(document.receiptId) : document;
        result.add(loaded != null ? loaded : document);
        result.addAll(findLinkedDocuments(document));
        return result;
    }

    /** A new document of source's target type (or its own type) with the lines of all documents. */
    @Override
    public Document copyDocument(Document source, List documents) {
        DocumentType type = source.targetDocType != null ? source.targetDocType : source.documentType;
        Document copy = new Document(source.operatorId, source.storeId, source.customerId, source.discountRoundupMethod, type);
        copy.relatedDocument = source.docNumber;
        copy.sourceId = source.receiptId;
        for (Object o : documents) {
            Document document = (Document) o;
            for (Object line : document.getItems()) {
                ReceiptItem2 item = ((ReceiptItem2) line).clone();
                item.receipt = copy;
                copy.addItem(item, false);
            }
        }
        copy.recalculateTotals();
        return copy;
    }
}
