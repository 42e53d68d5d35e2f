/*
 * A document submit step that, for orders, gives a returnable-packaging DRS document number to
 * documents that contain a DRS package item. It runs only when the document has no DRS name yet
 * and its sourceId is not positive, and only for customer or external orders that affect stock. It
 * takes a new number from the DRS document type's counter and stores it on the document. It writes
 * that number as a receipt description row and then saves the counter. At most one number is made
 * per document, since the method returns after the first DRS item.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class DrsOrderDescriptionHandler implements DocumentSubmitStep {
    @Override
    public final void execute(Document document) throws Exception {
        String externalNumber = document.obrotOpakDrsDocName;
        // Once a number has been stored in obrotOpakDrsDocName this guard fails, so running the
        // step again does nothing.
        if ((externalNumber == null || externalNumber.trim().isEmpty()) && document.sourceId <= 0) {
            DocumentType docType = document.documentType;
            if ((docType == DocumentType.dtOrderFromCustomer || docType == DocumentType.dtOrderExternal) && DocumentUtils.isStockAffecting(docType)) {
                ArrayList items = document.getItems();

                for (Object element : items) {
                    ReceiptItem2 item = (ReceiptItem2) element;
                    if (item.settings.productType == PackageType.v10_PACKAGE_DRS) {
                        int externalType;
                        // The external type code is 2 for a customer order and 1 for an external
                        // order, and it is passed to resolveCode to pick the counter code.
                        if (document.documentType == DocumentType.dtOrderFromCustomer) {
                            externalType = 2;
                        } else {
                            if (document.documentType != DocumentType.dtOrderExternal) {
                                throw new Exception("Unknown DocType for DocNoObrOpakDrsExtType");
                            }

                            externalType = 1;
                        }

                        int codeDRS = StringUtil.resolveCode(externalType);
                        Context context = InventApp.app;
                        PosRepository iPosRepository = ((TAppInvent) context).database;
                        Context applicationContext = context.getApplicationContext();
                        DocumentType docTypeDRS = DocumentType.dtReturnablePackagingDRS;
                        // isMinus is false, so create is called for a normal, non-negative
                        // document number.
                        boolean isMinus = false;
                        DocumentNumber documentNumber = DocumentNumber.create(docTypeDRS, codeDRS, iPosRepository, applicationContext, isMinus);
                        document.obrotOpakDrsDocName = documentNumber.docNumber;
                        PosRepository repository = ((TAppInvent) InventApp.app).database;
                        int receiptId = document.receiptId;
                        int posId = document.posId;
                        int descriptionType = DocumentDescriptionKey.DescObrotOpakDrsDocName.getCode();
                        String description = document.obrotOpakDrsDocName;
                        SQLiteDatabase database = repository.database;

                        try {
                            // Any existing description of this type for the receipt and position
                            // is deleted before the insert, so repeated writes leave a single row
                            // with ordinal 0.
                            String sql = "DELETE FROM ReceiptDescription WHERE ReceiptId = :dReceiptId AND PosId = :dPosId AND DescType =:dDescType  ";
                            ArrayList params = new ArrayList();
                            params.add(ColumnValueFactory.createIntegerValue(receiptId, "dReceiptId"));
                            params.add(ColumnValueFactory.createIntegerValue(posId, "dPosId"));
                            params.add(ColumnValueFactory.createIntegerValue(descriptionType, "dDescType"));
                            QueryRunner.execute(database, sql, params, "");
                            sql = "INSERT INTO ReceiptDescription(ReceiptId, PosId, DescType, Ordinal, Description) VALUES (:dReceiptId,:dPosId,:dDescType,:dOrdinal,:dDescription) ";
                            ArrayList insertParams = new ArrayList();
                            insertParams.add(ColumnValueFactory.createIntegerValue(receiptId, "dReceiptId"));
                            insertParams.add(ColumnValueFactory.createIntegerValue(posId, "dPosId"));
                            insertParams.add(ColumnValueFactory.createIntegerValue(descriptionType, "dDescType"));
                            insertParams.add(ColumnValueFactory.createIntegerValue(0, "dOrdinal"));
                            insertParams.add(ColumnValueFactory.createStringValue("dDescription", description));
                            QueryRunner.execute(database, sql, insertParams, "");
                        } catch (android.database.SQLException e) {
                            // Database errors are rethrown as DataException2 with the same message
                            // and cause. In that case the counter below is not saved.
                            throw new DataException2(e.getMessage(), (Throwable) e);
                        }

                        ((TAppInvent) InventApp.app).database.saveDocCounter(codeDRS, documentNumber.counter, docTypeDRS);
                        return;
                    }
                }
            }
        }
    }
}
