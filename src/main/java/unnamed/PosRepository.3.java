package unnamed;

import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Reads and writes receipts and related data in the given SQLiteDatabase; receipt rows are keyed
 * by ReceiptId together with PosId.
 */
public final class PosRepository {
    public final SQLiteDatabase database;

    public PaymentFormList cachedCountryInfo = null;

    public AssortmentRepository storeCache = null;

    /**
     * 读取产品描述（Ordinal固定为0）
     * sql：SELECT Description FROM ProductDescription WHERE ProductId = p1 AND DescType = p2 AND Ordinal = 0;
     * 出错时记录日志并返回null
     */
    public final String loadDescription(int productId, int descType) {
        DbCursor cursor = null;
        try {
            ArrayList<Object> paramArrayList = new ArrayList<>();
            paramArrayList.add(ParamFactory.createIntegerValue(productId, "ProductId"));
            paramArrayList.add(ParamFactory.createIntegerValue(descType, "DescType"));
            paramArrayList.add(ParamFactory.createIntegerValue(0, "Ordinal"));
            HashMap<String, FieldType> metaDescription = new HashMap<>();
            metaDescription.put("Description", FieldType.STRING);
            cursor = DbQuery.query(this.database,
                    "SELECT Description FROM ProductDescription WHERE ProductId = :ProductId AND DescType = :DescType AND Ordinal = :Ordinal",
                    paramArrayList, metaDescription);
            if (cursor.next()) {
                return cursor.readRow().getString("Description");
            }
            return null;
        } catch (Exception e) {
            AppContext.logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        } finally {
            // The cursor is closed on every path, including the early return and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 一、开启database事务
     * 二、如果receiptId=0则插入有关Receipt内容，若不为0则更新Receipt并且删除ReceiptItem等相关信息；
     * isPost时若数据库中的收据比当前收据更新，则抛出ReceiptAbortException
     * 三、拼凑sql插入ReceiptItem、ReceiptItemIndex、ReceiptDescription、ReceiptPayment、ReceiptCurrency、ReceiptVat、ReceiptCoupon、PaymentPlan
     * 四、提交并结束事务，标记收据已保存后返回ReceiptId；若有Exception抛出，则恢复原来的ReceiptId并抛出带提示内容的DataException，
     * ReceiptAbortException则原样抛出
     */
    public final int saveReceipt(Receipt receipt, boolean isReturnRec, boolean isPost) {
        // Kept so a failed save can put the id back: for a new receipt the insert assigns
        // receiptId inside a transaction that is then rolled back, and the object must not keep an
        // id whose row no longer exists.
        int originalReceiptId = receipt.getReceiptId();
        try {
            // 开启事务
            this.database.beginTransaction();
            // 从receipt中获取ReceiptId，第一个提交为0，则保存
            if (receipt.getReceiptId() == 0) {
                if (isReturnRec) {
                    // The new id is read back as MAX(ReceiptId), so it matches the inserted row
                    // only while ids grow and nothing else inserts into Receipt in between on this
                    // database.
                    receipt.receiptId = DbQuery
                            .execute(this.database, Receipt.insertReceiptSql(), receipt.getParams(), "SELECT MAX(ReceiptId) AS LastId FROM Receipt");
                } else {
                    receipt.receiptId = DbQuery
                            .execute(this.database, receipt.getInsertSql(), receipt.getParams(), "SELECT MAX(ReceiptId) AS LastId FROM Receipt");
                }
            } else {
                if (isPost) {
                    CalendarDate modifiedTime = this.getReceiptLastUpdate(receipt.getReceiptId(), receipt.getPosId());
                    // A receipt whose timestamp is older than the stored last update is not posted
                    // over the newer row. A null modifiedTime lets the save go on.
                    if (modifiedTime != null && receipt.getTimestamp().compareToDate(modifiedTime) < 0) {
                        throw new ReceiptAbortException();
                    }
                }
                // Return receipts use the static Receipt SQL and buildParams(true); other receipts
                // use their own SQL and buildParams(false).
                if (isReturnRec) {
                    DbQuery.execute(this.database, Receipt.updateReceiptSql(), receipt.buildParams(true), null);
                } else {
                    DbQuery.execute(this.database, receipt.getUpdateSql(), receipt.buildParams(false), null);
                }
                // A storeId of 0 leaves the StoreId already stored on the receipt unchanged.
                if (receipt.storeId != 0) {
                    ArrayList<Object> paramArrayList = new ArrayList<>();
                    paramArrayList.add(ParamFactory.createIntegerValue(receipt.storeId, "StoreId"));
                    paramArrayList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                    paramArrayList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                    DbQuery.execute(this.database,
                            "UPDATE Receipt SET StoreId=:StoreId WHERE ReceiptId=:ReceiptId AND PosId=:PosId",
                            paramArrayList, null);
                }
                // 删除该收据下已保存的明细数据
                ArrayList<Object> paramList = new ArrayList<>();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptItemRule WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptPoints WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptItemIndex WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptItem WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptDescription WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptPayment WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptPaymentBon WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptCurrency WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptVat WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM PaymentPlan WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
                paramList.clear();
                paramList.add(ParamFactory.createIntegerValue(receipt.getReceiptId(), "ReceiptId"));
                paramList.add(ParamFactory.createIntegerValue(receipt.getPosId(), "PosId"));
                DbQuery.execute(this.database, "DELETE FROM ReceiptCoupon WHERE ReceiptId=:ReceiptId AND PosId=:PosId", paramList, null);
            }
            int j = 0;
            // 获取有关ReceiptItem的数据
            ArrayList<ReceiptInfoRecord> arrayList1 = new ArrayList<>();
            HashMap<String, Integer> hashMap = new HashMap<>();
            while (j < receipt.getItemCount()) {
                ReceiptItem2 item = (ReceiptItem2) receipt.items.get(j);
                // 这些单据类型中的套餐只保存其组成项，不单独保存套餐本身
                int saveItem = 0;
                if (item.productSettings.productType != ProductType.v06_GASTROSET) {
                    saveItem = 1;
                } else if (!(receipt.docType == DocType.dtReceipt || receipt.docType == DocType.dtInvoice ||
                        receipt.docType == DocType.dtInvoiceCorrection ||
                        receipt.docType == DocType.dtReturnToReceipt ||
                        receipt.docType == DocType.dtInvoiceFromReceipt)) {
                    saveItem = 1;
                }
                if (saveItem != 0) {
                    int currentItemId = DbQuery.execute(this.database, ReceiptItem2.getInsertSql(), item.toSqlParams(), "SELECT MAX(ReceiptItemId) as LastId FROM ReceiptItem");
                    item.setItemId(currentItemId);
                    arrayList1.addAll(item.toInfoRecords());
                    hashMap.put(item.uuid, currentItemId);
                }
                int m = 0;
                if (item.productSettings.productType == ProductType.v06_GASTROSET) {
                    ItemGroup itemGroup = item.getGastroSet();
                    ArrayList<ItemCopyData> entries = itemGroup.getVisibleEntries();
                    while (m < entries.size()) {
                        ItemCopyData entry = entries.get(m);
                        ReceiptItem2 item2 = new ReceiptItem2(receipt, item, entry);
                        // A cancelled set cancels each component and flags it as changed for the
                        // kitchen.
                        if (item.isStorno()) {
                            item2.receipt.discountSource = true;
                            item2.modifiedForKitchen = true;
                            item2.storno = true;
                        }
                        item2.setSentToKitchen(item.getSentToKitchen());
                        // Components of a linked set point back to the set through its uuid.
                        if (itemGroup.getSource().isLinked()) {
                            item2.setComponentProductUuid(item.uuid);
                        }
                        // Only when the set itself is not saved and has a non-zero quantity, the
                        // component quantity becomes the set quantity minus the component's own,
                        // e.g. 3 - 1 = 2.
                        if (saveItem == 0 && item.quantity.compareTo(MoneyFactory.ZERO) != 0) {
                            item2.setQuantity(item.quantity.subtract(item2.quantity));
                        }
                        int currentItemId = DbQuery.execute(this.database, ReceiptItem2.getInsertSql(), item2.toSqlParams(), "SELECT MAX(ReceiptItemId) as LastId FROM ReceiptItem");
                        entry.setQuantityStep(currentItemId);
                        hashMap.put(item2.uuid, currentItemId);
                        item2.setItemId(currentItemId);
                        arrayList1.addAll(item2.toInfoRecords());
                        m += 1;
                    }
                }
                j += 1;
            }
            // Index rows are written only after all items are inserted, so every ReceiptItemId
            // they refer to has been assigned.
            int i3 = 0;
            while (i3 < arrayList1.size()) {
                ArrayList indexRows = arrayList1.get(i3).getIndexRows();
                for (int i4 = 0; i4 < indexRows.size(); i4 += 1) {
                    DbQuery.execute(this.database, "INSERT INTO ReceiptItemIndex (PosId, ReceiptId, ReceiptItemId, Type, Ordinal, ItemIndex) VALUES (:PosId, :ReceiptId, :ReceiptItemId, :Type, :Ordinal, :ItemIndex)",
                            ParamFactory.fromRow((DbRow) indexRows.get(i4)), null);
                }
                i3 += 1;
            }
            DbRow[] descriptions = receipt.getDescriptions();
            for (i3 = 0; i3 < descriptions.length; i3 += 1) {
                DbQuery.execute(this.database, "INSERT INTO ReceiptDescription (ReceiptId, PosId, DescType, Ordinal, Description) VALUES (:ReceiptId, :PosId, :DescType, :Ordinal, :Description)", ParamFactory.fromRow(descriptions[i3]), null);
            }
            ArrayList<PaymentRecord> payments = receipt.getPayments();
            int i5 = 0;
            // 插入支付数据
            while (i5 < payments.size()) {
                PaymentRecord paymentRecord = payments.get(i5);
                DbQuery.execute(this.database, "INSERT INTO ReceiptPayment (PaymentFormId, CurrencyId, PosId, ReceiptId, Value, ValueInCurrency, Change, ChangeInCurrency, Description) VALUES(:PaymentFormId, :CurrencyId, :PosId, :ReceiptId, :Value, :ValueInCurrency, :Change, :ChangeInCurrency, :Description)", paymentRecord.toFieldList(), null);
                i5 += 1;
            }
            Iterator paymentBons = ((ArrayList) receipt.getBons()).iterator();
            if (paymentBons.hasNext()) {
                ObjectChecks.verify(paymentBons.next());
                throw null;
            }
            // 获取发票的币种数据
            ArrayList<PosCurrencyRecord> currencies = receipt.getCurrencies();
            for (int  i6 = 0; i6 < currencies.size(); i6 += 1) {
                PosCurrencyRecord currencyRecord = currencies.get(i6);
                DbQuery.execute(this.database, "INSERT INTO ReceiptCurrency (CurrencyId, PosId, ReceiptId, CurrencyRate, Total, TotalInCurrency) VALUES(:CurrencyId, :PosId, :ReceiptId, :CurrencyRate, :Total, :TotalInCurrency)", currencyRecord.parameters(), null);
            }
            // 获取vat概述相关数据，并插入到数据库中
            ArrayList<VatSummaryRow> vatSummaries = receipt.getVatSummaries();
            for (int  i7 = 0; i7 < vatSummaries.size(); i7 += 1) {
                VatSummaryRow vatSummaryRow = vatSummaries.get(i7);
                DbQuery.execute(this.database, "INSERT INTO ReceiptVat (ReceiptId, PosId, VatRate, Type, Netto, Vat, Brutto) VALUES(:ReceiptId, :PosId, :VatRate, :Type, :Netto, :Vat, :Brutto)", vatSummaryRow.toFields(), null);
            }
            // 获取优惠券插入数据
            ArrayList<Coupon> coupons = receipt.getCoupons();
            for (int i8 = 0; i8 < coupons.size(); ++i8) {
                Coupon coupon = coupons.get(i8);
                DbQuery.execute(this.database, "INSERT INTO ReceiptCoupon (ReceiptId, PosId, CouponType, CouponNumber ) VALUES(:ReceiptId, :PosId, :CouponType, :CouponNumber)", coupon.toParams(), null);
            }
            // 保存PaymentPlan数据
            PaymentPlan paymentPlan = receipt.getPaymentPlan();
            if (paymentPlan != null) {
                DbQuery.execute(this.database, "INSERT INTO PaymentPlan (PosId, ReceiptId, Ordinal, Type, PaymentDate, PaymentFormType, Completed) VALUES(:PosId, :ReceiptId, :Ordinal, :Type, :PaymentDate, :PaymentFormType, :Completed)", paymentPlan.toParams(), null);
            }
            // Commit point: from here the finally block's endTransaction keeps the changes.
            this.database.setTransactionSuccessful();
            new HashMap<>();
            Iterator receiptCardRecords = receipt.getCardRecords().iterator();
            if (receiptCardRecords.hasNext()) {
                ObjectChecks.verify(receiptCardRecords.next());
                Iterator identifiers = receipt.getIdentifiers().iterator();
                if (identifiers.hasNext()) {
                    Identifier identifier = (Identifier) identifiers.next();
                }
                throw null;
            }
        } catch (ReceiptAbortException receiptAbortException) {
            // Rethrown unchanged and without restoring receiptId, which is non-zero on this path
            // and was never reassigned.
            throw rethrowUnchecked(receiptAbortException);
        } catch (Exception exception) {
            // Every other failure restores the id and is rethrown as a DataException carrying a
            // localized message, with the original exception as its cause.
            receipt.receiptId = originalReceiptId;
            throw rethrowUnchecked(new DataException(AppContext.app.getApplicationContext().getString(R.string.msg_error_printing_fiscalisation), exception));
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; on any
            // exception it rolls back every delete and insert above, so a re-save never leaves a
            // receipt half-replaced.
            this.database.endTransaction();
        }
        // Runs only after the transaction has ended without an exception, so the receipt is marked
        // saved only when its rows were committed.
        receipt.markAsSaved();
        return receipt.getReceiptId();
    }

    /**
     * 获取产品组列表：
     */
    public final ArrayList<Assortment> loadProductGroups(ArrayList<Integer> numbers) throws DataException {
        Assortment assortment;
        ArrayList<Assortment> assortments;
        DbCursor cursor = null;
        try {
            String idList = IdFormatter.toSqlList(numbers);
            // An empty id list becomes "IN (NULL)", which matches no rows, so an empty input gives
            // an empty list instead of invalid SQL. The ids are written into the SQL text, so no
            // parameters are passed.
            String sql = "SELECT GroupId, ExternalId, Name FROM ProductGroup WHERE GroupId IN " +
                    (idList.length() > 0 ? idList : idList + "(NULL)");
            // 对应sql语句： SELECT GroupId, ExternalId, Name FROM ProductGroup WHERE GroupId IN ({id列表} || (NULL));
            assortments = new ArrayList<>();
            cursor = DbQuery.query(this.database, sql, new ArrayList<>(), Assortment.fieldTypes());
            // 遍历
            while (cursor.next()) {
                assortment = new Assortment();
                DbRow row = cursor.readRow();
                assortment.groupId = row.getInteger("GroupId");
                assortment.externalId = row.getString("ExternalId");
                assortment.name = row.getString("Name");
                assortments.add(assortment);
            }
        } catch (Exception e) {
            // Any failure, including a failure while reading a row, is reported as a DataException
            // with a localized import-error message.
            throw new DataException(AppContext.app.getApplicationContext().getString(R.string.msg_error_import_articles), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assortments;
    }
    /**
     * sql：Select 1 from ReceiptDescription where DescType=p1 AND ReceiptId=p2 AND PosId=p3;
     * 或者： UPDATE ReceiptDescription SET Description=p4 WHERE DescType=p1 AND ReceiptId=p2 AND PosId=p3;
     * 或者： INSERT INTO ReceiptDescription (ReceiptId, PosId, DescType, Ordinal, Description) VALUES (p2, p3, p1, p5, p4);
     */
    public final void saveReceiptDescription(DocumentDescriptionKey key, String description, int receiptId, int posId) throws DataException {
        DbCursor cursor = null;
        SQLiteDatabase database = this.database;
        try {
            ArrayList<Object> paramArrayList = new ArrayList<>();
            paramArrayList.add(ParamFactory.createIntegerValue(key.getCode(), "DescType"));
            paramArrayList.add(ParamFactory.createIntegerValue(receiptId, "ReceiptId"));
            paramArrayList.add(ParamFactory.createIntegerValue(posId, "PosId"));
            cursor = DbQuery.query(database,
                    "Select 1 from ReceiptDescription where DescType=:DescType AND ReceiptId=:ReceiptId AND PosId=:PosId  ",
                    paramArrayList, null);
            // Description is added only after the existence query has run, so that query receives
            // just its three parameters.
            paramArrayList.add(ParamFactory.createStringValue("Description", description));
            if (cursor.next()) {
                // The update matches on DescType, ReceiptId and PosId only, so it changes every
                // ordinal stored for that type.
                DbQuery.execute(database,
                        "UPDATE ReceiptDescription SET Description=:Description WHERE DescType=:DescType AND ReceiptId=:ReceiptId AND PosId=:PosId  ",
                        paramArrayList, null);
            } else {
                // New descriptions are always inserted with Ordinal 0, the same ordinal
                // loadDescription reads.
                paramArrayList.add(ParamFactory.createIntegerValue(0, "Ordinal"));
                DbQuery.execute(database,
                        "INSERT INTO ReceiptDescription (ReceiptId, PosId, DescType, Ordinal, Description) VALUES (:ReceiptId, :PosId, :DescType, :Ordinal, :Description)",
                        paramArrayList, null);
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are rethrown as a DataException carrying the original message and cause.
            throw new DataException(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
