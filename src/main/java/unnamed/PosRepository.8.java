package unnamed;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads and writes POS data through the shared SQLite database. The three cache fields start out
 * null, and replaceVatRates resets vatRateCache to null.
 */
public final class PosRepository {

    public CacheSession vatRateCache = null;
    public AssortmentRepository storeCache = null;
    public PaymentFormList cachedCountryInfo = null;
    public final SQLiteDatabase database;

    /**
     * Wczytuje z bazy danych kolekcję pozycji dla zadanego dokumentu
     * sprzedaży.
     *
     * @param doc - receipt document for which items are retrieved
     * @return collection of the items whose products could be loaded
     * @throws DataException - error occurred during accessing data source
     */
    public final ArrayList loadReceiptItems(Receipt doc) throws DataException {
        DbCursor cursor = null;
        ArrayList<Object> list = new ArrayList<>();
        try {
            ArrayList params = new ArrayList<>();
            params.add(SqlParam.ofInt(doc.receiptId, "ReceiptId"));
            params.add(SqlParam.ofInt(doc.posId, "PosId"));
            cursor = SqlHelper.query(database, "SELECT * FROM ReceiptItem WHERE ReceiptId=:ReceiptId AND PosId=:PosId ORDER BY ReceiptItemId", params, ReceiptItem2.fieldTypes());

            ArrayList<Object> entities = new ArrayList<>();
            while (cursor.next()) {
                DbRow row = cursor.getRow();
                Integer productId = row.getInteger("ProductId");
                // The unboxing sits outside the inner try. A row with a NULL ProductId therefore
                // ends the whole load in the outer catch instead of being skipped.
                int intValue = productId;

                try {
                    // When a product cannot be loaded, only its item is dropped. The remaining
                    // items are still returned, in ReceiptItemId order.
                    Product product = loadProduct(intValue);

                    ReceiptItem2 posItem = new ReceiptItem2(doc, row, product);
                    BigDecimal price = row.getBigDecimal("Price");
                    posItem.setPrice(new Money(price), false);

                    entities.add(posItem);
                } catch (DataException ex) {
                    // Pozycja bez produktu jest pomijana, a identyfikator produktu
                    // trafia na listę brakujących.
                    list.add(productId);
                }
            }

            if (list.size() > 0) {
                // Zapamiętaj w dokumencie identyfikatory brakujących towarów
                doc.missingProductIds.addAll(list);
            }

            return entities;
        } catch (Exception ex) {
            // Every failure, including one from the query itself, is rethrown with a localized
            // message and the original exception as its cause.
            final String message = AppContext.app.getApplicationContext().getString(2131952664);
            throw new DataException(message, ex);
        } finally {
            // The cursor is closed on every path, including when the load fails partway through.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Zastępuje zawartość tabeli VatRateLtr wierszami z przekazanego zbioru.
     */
    public final void replaceVatRates(AuthorityInfo authorizationInfo) throws DataException {
        SQLiteDatabase database = this.database;
        // The cache is cleared before the table changes, so the next reader goes back to the table
        // even if this write fails.
        vatRateCache = null;

        try {
            // The table is emptied first, so afterwards it holds only the rows from
            // authorizationInfo. An empty set leaves the table empty.
            SqlHelper.execute(database, "DELETE FROM VatRateLtr", new ArrayList<>(), null);

            for (int i = 0; i < authorizationInfo.rows.size(); i++) {
                DbRow row = (DbRow) authorizationInfo.getRow(i);
                String letter = row.getString("Letter");
                // A NULL Value fails when unboxed. That failure is wrapped in a DataException like
                // any SQL error.
                int value = row.getInteger("Value");

                ArrayList params = new ArrayList<>();
                params.add(SqlParam.ofString("Letter", letter));
                params.add(SqlParam.ofInt(value, "Value"));

                SqlHelper.execute(database, "INSERT INTO VatRateLtr(Letter, Value) VALUES(:Letter, :Value)", params, "");
            }
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        }
    }

    /**
     * Returns receipts joined with their operator and filtered by every TypedValue2 given; filter
     * kinds with no case here are ignored. Paging applies only when pageNumber >= 0 and pageSize >
     * 0.
     */
    public final RecordList queryReceipts(boolean isExported, int pageNumber, int pageSize, TypedValue2... typedValue2s) throws DataException {
        DbCursor cursor = null;

        try {
            ArrayList params = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            DocType type = DocType.dtUnknown;

            // Filtr statusu płatności zmienia źródło kolumny PaymentCompleted i dołącza tabelę PaymentPlan.
            String alterScheme = "1 AS PaymentCompleted, ";
            String alterTable = "";
            boolean addInvoice = false;

            for (TypedValue2 typedValue3 : typedValue2s) {
                // Every fragment is appended after "WHERE Operator.OperatorId=Receipt.OperatorId",
                // so each one must begin with " AND". The free-text filters (10 and 28) are
                // appended exactly as the caller passes them and must follow the same rule.
                switch (EnumOrdinals.ordinalOf(typedValue3.getType())) {
                    case 0: {
                        builder.append(" AND Receipt.ReceiptId=:ReceiptId");
                        params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "ReceiptId"));
                        break;
                    }
                    case 1: {
                        int[] entries = (int[]) typedValue3.getValue();
                        builder.append(" AND Receipt.ReceiptId IN (");
                        builder.append(TextUtil.joinInts(entries));
                        builder.append(")");
                        break;
                    }
                    case 2: {
                        builder.append(" AND Receipt.OperatorId=:OperatorId");
                        params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "OperatorId"));
                        break;
                    }
                    case 3: {
                        builder.append(" AND Receipt.Type=:Type");
                        int value2 = (Integer) typedValue3.getValue();
                        params.add(SqlParam.ofInt(value2, "Type"));
                        DocType docType = DocType.fromValue(value2);
                        // This is the only filter that sets the document type. If it is used more
                        // than once, the last value decides which customer columns are selected
                        // further down.
                        type = docType;
                        break;
                    }
                    case 4: {
                        int[] entries = (int[]) typedValue3.getValue();
                        String string = TextUtil.joinInts(entries);
                        builder.append(" AND Receipt.Type IN(").append(string).append(")");
                        break;
                    }
                    case 5: {
                        int[] entries = (int[]) typedValue3.getValue();
                        String string = TextUtil.joinInts(entries);
                        builder.append(" AND Receipt.ExtType IN(").append(string).append(")");
                        break;
                    }
                    case 6: {
                        builder.append(" AND Receipt.IsActive=:IsActive");
                        params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "IsActive"));
                        break;
                    }
                    case 7: {
                        builder.append(" AND Receipt.IsActive IN(").append((String) typedValue3.getValue()).append(")");
                        break;
                    }
                    case 8: {
                        builder.append(" AND Receipt.VatMarkup IN(").append((String) typedValue3.getValue()).append(")");
                        break;
                    }
                    case 9: {
                        // The PaymentPlan join is written into the WHERE clause, so a receipt with
                        // no PaymentPlan row drops out of the result once this filter is used.
                        alterTable = ", PaymentPlan";
                        builder.append(" AND Receipt.ReceiptId = PaymentPlan.ReceiptId");
                        builder.append(" AND PaymentPlan.Completed IN(:CompletedIn)");
                        params.add(SqlParam.ofString("CompletedIn", (String) typedValue3.getValue()));
                        alterScheme = "PaymentPlan.Completed AS PaymentCompleted, ";
                        break;
                    }
                    case 10: {
                        builder.append((String) typedValue3.getValue());
                        break;
                    }
                    case 11: {
                        DateRangeFilter dateRangeFilter = (DateRangeFilter) typedValue3.getValue();
                        // Przygotuj warunek.
                        switch (EnumOrdinals.ordinalOf(4)) {
                            case 1: {
                                // Both ends of the date range are inclusive.
                                builder.append(" AND Receipt.OperationDate>=:FromDate AND Receipt.OperationDate<=:ToDate");
                                // Przygotuj daty do filtrowania.
                                DbDate cal1 = DateConverter.toStartDate(dateRangeFilter.getFromDate());
                                DbDate cal2 = DateConverter.toEndDate(dateRangeFilter.getToDate());
                                // Dodaj parametry do zapytania.
                                params.add(SqlParam.ofDate("FromDate", cal1));
                                params.add(SqlParam.ofDate("ToDate", cal2));
                                break;
                            }
                            case 2:
                            case 3:
                            case 4: {
                                builder.append(" AND Receipt.OperationDate>=:FromDate");
                                // Dodaj parametr do zapytania.
                                params.add(SqlParam.ofDate("FromDate", DateConverter.toStartDate(dateRangeFilter.getStartDate())));
                                break;
                            }
                        }
                        break;
                    }
                    case 12: {
                        builder.append(" AND Receipt.PrinterStatus=:PrinterStatus");
                        params.add(SqlParam.ofInt(((FiscalizationState) typedValue3.getValue()).getValue(), "PrinterStatus"));
                        break;
                    }
                    case 16: {
                        String clause = TextUtil.joinWords((String[]) collectIds((ArrayList) typedValue3.getValue()).toArray(new String[0])).replace(' ', ',');
                        // The ids are joined by spaces and then every space becomes a comma. If no
                        // payment matches, SUM gives NULL, and "NULL <> 0" is not true, so such
                        // receipts are excluded just like those whose payments sum to zero.
                        builder.append(" AND (SELECT SUM(ReceiptPayment.Value) FROM ReceiptPayment WHERE Receipt.ReceiptId=ReceiptPayment.ReceiptId AND Receipt.PosId=ReceiptPayment.PosId AND PaymentFormId IN(" + clause + ")) <> 0");
                        break;
                    }
                    case 18: {
                        builder.append(" AND Receipt.CustomerId=:CustomerId");
                        params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "CustomerId"));
                        break;
                    }
                    case 19: {
                        // A value of 0 selects receipts with no ExternalId. Any other value must
                        // match ExternalId exactly.
                        if ((Integer) typedValue3.getValue() == 0) builder.append(" AND ExternalId IS NULL");
                        else {
                            builder.append(" AND Receipt.ExternalId = :ExternalId");
                            params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "ExternalId"));
                        }
                        break;
                    }
                    case 20:
                        // Empty and NULL ExternalId are both treated as "no external id".
                        builder.append(" AND (Receipt.ExternalId = '' OR Receipt.ExternalId IS NULL)");
                        // This flag also puts the InvoiceId subquery into the SELECT, which the
                        // InvoiceId condition above refers to by its alias.
                        break;
                    case 24:
                        if ((Integer) typedValue3.getValue() == 1) {
                            builder.append(" AND InvoiceId is not null");
                        } else {
                            builder.append(" AND InvoiceId is null");
                        }
                        addInvoice = true;
                        break;
                    case 25: {
                        // Keeps only receipts that have at least one storno item.
                        builder.append(" AND (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.IsStorno = 1) <> 0");
                        break;
                    }
                    case 26: {
                        // Both amount bounds are inclusive, and they can be combined with the
                        // ValueMax filter below to form a range.
                        builder.append(" AND Receipt.TotalBrutto >= :ValueMin");
                        params.add(SqlParam.ofMoney("ValueMin", (Money) typedValue3.getValue()));
                        break;
                    }
                    case 27: {
                        builder.append(" AND Receipt.TotalBrutto <= :ValueMax");
                        params.add(SqlParam.ofMoney("ValueMax", (Money) typedValue3.getValue()));
                        break;
                    }
                    case 28:
                        builder.append((String) typedValue3.getValue());
                        break;
                    case 29: {
                        builder.append(" AND GastroOrderNo = :GastroOrderNo");
                        Integer value = (Integer) typedValue3.getValue();
                        // The order number is compared as text padded to two digits, e.g. 7
                        // becomes "07". Values from 100 up keep all their digits.
                        params.add(SqlParam.ofString("GastroOrderNo", String.format("%02d", value)));
                        break;
                    }
                    case 30: {
                        // This matches any item of the receipt with the product, including storno
                        // items.
                        builder.append(" AND (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.ProductId = :ProductId) > 0");
                        params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "ProductId"));
                        break;
                    }
                    case 31: {
                        int[] entries = (int[]) typedValue3.getValue();
                        String string = TextUtil.joinInts(entries);
                        builder.append(" AND (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.ProductId IN (").append(string).append(")) > 0");
                        break;
                    }
                    case 33: {
                        // Receipts with a NULL TargetDocType are kept explicitly, because "!="
                        // against NULL is never true.
                        builder.append(" AND (TargetDocType != :TargetDocType OR TargetDocType IS NULL)");
                        params.add(SqlParam.ofInteger((Integer) typedValue3.getValue(), "TargetDocType"));
                        break;
                    }
                    case 34: {
                        int[] entries = (int[]) typedValue3.getValue();
                        String string = TextUtil.joinInts(entries);
                        builder.append(" AND Receipt.Type NOT IN(").append(string).append(")");
                        break;
                    }
                    default:
                        break;
                }
            }

            if (isExported)
                builder.append(" AND Receipt.ExternalId <> ''");

            // Typy kolumn wyniku zapytania.
            HashMap<String, FieldType> mapping = new HashMap<>();
            {
                mapping.put("PosId", FieldType.INTEGER);
                mapping.put("ReceiptId", FieldType.INTEGER);
                mapping.put("Type", FieldType.INTEGER);
                mapping.put("PrinterNumber", FieldType.INTEGER);
                mapping.put("OperatorId", FieldType.INTEGER);
                mapping.put("IsActive", FieldType.INTEGER);
                mapping.put("DocNr", FieldType.STRING);
                mapping.put("OperationDate", FieldType.DATE);
                mapping.put("Creation", FieldType.DATE);
                mapping.put("TotalBrutto", FieldType.BIGDECIMAL);
                mapping.put("PrinterStatus", FieldType.INTEGER);
                mapping.put("ExternalId", FieldType.STRING);
                mapping.put("FirstName", FieldType.STRING);
                mapping.put("FamilyName", FieldType.STRING);
                mapping.put("PosCount", FieldType.INTEGER);
                mapping.put("PosCountWithoutDRS", FieldType.INTEGER);
                mapping.put("CustomerName", FieldType.STRING);
                mapping.put("CustomerNip", FieldType.STRING);
                mapping.put("CustomerId2Nip", FieldType.STRING);
                mapping.put("PaymentCompleted", FieldType.INTEGER);
                mapping.put("GastroTableNo", FieldType.STRING);
                mapping.put("GastroOrderPosNo", FieldType.STRING);
                mapping.put("GastroOrderNo", FieldType.STRING);
                mapping.put("GastroKosStatus", FieldType.STRING);
                mapping.put("ApplicationType", FieldType.STRING);
                mapping.put("TransactionUUID", FieldType.STRING);
                mapping.put("Description", FieldType.STRING);
                mapping.put("ExtType", FieldType.INTEGER);
                mapping.put("Text1", FieldType.STRING);
                mapping.put("Text2", FieldType.STRING);
                mapping.put("Text3", FieldType.STRING);
                mapping.put("Text4", FieldType.STRING);
                mapping.put("Complement", FieldType.STRING);
                mapping.put("LastUpdateFromPCMarket", FieldType.STRING);
                mapping.put("RelatedDocument", FieldType.STRING);
                mapping.put("RelatedReceiptNo", FieldType.STRING);
                mapping.put("DocumentPurpose", FieldType.STRING);
                mapping.put("CustomerId", FieldType.INTEGER);
                mapping.put("TargetDocType", FieldType.STRING);
            }
            String customer_name = "";
            String customer_nip = "";
            String invoice_id = "";
            // The customer name subquery is added for document types that carry a customer, or
            // when no type filter was given.
            if (DocTypes.hasCustomer(type) || (type == DocType.dtUnknown)) {
                customer_name = "(SELECT Customer.Name FROM Customer WHERE Receipt.CustomerId=Customer.CustomerId) AS CustomerName, ";
            }
            // The NIP column is read from CustomerId2 only when CustomerId2Type is '1'. Otherwise
            // it is an empty string.
            if (type.ordinal() == 0) {
                customer_nip = "CASE Receipt.CustomerId2Type WHEN '1' THEN Receipt.CustomerId2 ELSE '' END CustomerId2Nip, ";
            }
            if (addInvoice) {
                // Added only when a filter sets addInvoice, because only those conditions refer to
                // the InvoiceId alias.
                invoice_id = "(SELECT ReceiptToReceipt.ReceiptId FROM ReceiptToReceipt WHERE ReceiptToReceipt.ReceiptId2=Receipt.ReceiptId And ReceiptToReceipt.Type=" + RelationTypes.toDbValue(2) + ") AS InvoiceId, ";
            }
            String limit = "";
            // DESC is part of this fragment, so paged results are newest first by Creation, while
            // unpaged results stay in ascending Creation order.
            if (pageNumber >= 0 && pageSize > 0) limit = String.format(Locale.getDefault(), " DESC LIMIT %d OFFSET %d ", Integer.valueOf(pageSize), Integer.valueOf(pageNumber));

            String query = "SELECT Receipt.PosId, Receipt.ReceiptId, Receipt.Type, Receipt.OperatorId, Receipt.IsActive, Receipt.ExtType, Receipt.PrinterNumber, DocNr, OperationDate, Receipt.Creation, TotalBrutto, PrinterStatus, Receipt.ExternalId, Operator.FirstName, Operator.FamilyName,  Receipt.CustomerId"
                    + ", " + customer_name
                    + customer_nip
                    + alterScheme + invoice_id
                    + "(SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.IsStorno = 0 AND ReceiptItem.ProductType <> 6) AS PosCount"
                    + ", (SELECT COUNT(*) FROM ReceiptItem WHERE Receipt.ReceiptId = ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId AND ReceiptItem.IsStorno = 0 AND ReceiptItem.ProductType <> 6 AND ReceiptItem.ProductType <> 10) AS PosCountWithoutDRS"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 19) AS GastroTableNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 39) AS GastroOrderPosNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 40) AS GastroOrderNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 41) AS GastroOrderTime"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 42) AS GastroKosStatus"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 35) AS ApplicationType"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 46) AS TransactionUUID"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 10) AS Description"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 101) AS Text1"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 102) AS Text2"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 103) AS Text3"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 104) AS Text4"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 142) AS Complement"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 143) AS LastUpdateFromPCMarket"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 223) AS RelatedDocument"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 224) AS RelatedReceiptNo"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 225) AS DocumentPurpose"
                    + ", (SELECT Description FROM ReceiptDescription WHERE Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId AND DescType = 229) AS TargetDocType"
                    + " FROM Receipt, Operator" + alterTable + " WHERE Operator.OperatorId=Receipt.OperatorId" + builder.toString() + " ORDER BY "
                    + "Receipt.Creation " + limit + " ";

            cursor = SqlHelper.query(database, query, params, mapping);
            return new RecordList(cursor);
        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            // The cursor is closed here even after a successful return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
