/*
 * Remaps receipt lines from product ids to the products given in a map, then propagates the
 * change. execute first rewrites and saves the given receipt. It then searches the database for
 * other documents that match the mapped ids, reloads each one, rewrites it and saves it. Finally
 * it updates every product whose mapped id differs from its own. reconcileLines does the per-line
 * work: it replaces each matching line with one rebuilt from the mapped product, logs one entry
 * per line and recomputes totals.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class ReceiptReconciler implements DocumentSubmitStep {

    /**
     * Keys are cast to Product and values to Integer product ids; a line matches when its
     * settings.productId equals a value.
     */
    public final HashMap productMap;

    public ReceiptReconciler(HashMap productMap) {
        this.productMap = productMap;
    }

    @Override
    public final void execute(final Document receipt) throws DataException2, DataException3, SqlExecutionException {
        // The given receipt is handled first; the loop below skips it by receiptId so it is not
        // rewritten twice.
        reconcileLines(receipt, productMap);
        ((TAppInvent) InventApp.app).database.saveReceipt(receipt, false, false);

        // reconcile every other receipt that contains one of the mapped products
        final int thisReceiptId = receipt.receiptId;
        // Each value is unboxed, so a null value throws NullPointerException here and a
        // non-Integer one throws ClassCastException.
        final int[] productIds = productMap.values().stream()
            .mapToInt(value -> (Integer) value).toArray();

        final TypedValue2[] searchTypedValues = {
            new TypedValue2(7, 1),
            new TypedValue2(32, productIds),
            new TypedValue2(21, null),
        };

        // Each row returned is loaded fresh by its id, so the lines seen are those stored in the
        // database, not any copy in memory.
        final ArrayList items = (ArrayList) ((TAppInvent) InventApp.app).database.findDocuments(false, -1, -1, searchTypedValues).delegate;
        for (Object item : items) {
            int currentReceiptId = ((DocumentListRow) item).id;
            if (currentReceiptId != thisReceiptId) {
                Document innerReceipt = ((TAppInvent) InventApp.app).database.loadDocument(currentReceiptId);

                reconcileLines(innerReceipt, productMap);
                ((TAppInvent) InventApp.app).database.saveReceipt(innerReceipt, false, false);
            }
        }

        // Runs only after all receipts are rewritten; an entry whose Product already has the
        // mapped id is skipped. A DataException2 is logged at SEVERE and the loop moves on to the
        // next entry.
        for (Map.Entry entry : (Set<Map.Entry>) productMap.entrySet()) {
            if (!Objects.equals(((Product) entry.getKey()).productId, entry.getValue())) {
                try {
                    ((TAppInvent) InventApp.app).database.updateProduct((Integer) entry.getValue());
                    ((TAppInvent) InventApp.app).database.setProductAttribute((Integer) entry.getValue(), 47, "");
                } catch (DataException2 e) {
                    InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Lines with no matching map value are left unchanged, but totals are still recomputed at the
     * end.
     */
    public static void reconcileLines(final Document receipt, final HashMap productMap) {
        final ArrayList items = receipt.getItems();
        final int size = items.size();

        for (int index = 0; index < size; index++) {
            final ReceiptItem2 item = (ReceiptItem2) items.get(index);
            for (final Map.Entry entry : (Set<Map.Entry>) productMap.entrySet()) {
                // Objects.equals lets a null productId match only a null value instead of
                // throwing.
                if (Objects.equals(item.settings.productId, entry.getValue())) {
                    final Product result = (Product) entry.getKey();

                    // The new line starts from the old line's barcode and the mapped product. Its
                    // price is replaced by the price-list price for the default barcode when one
                    // exists; otherwise the context's own price is kept.
                    final DocumentContext context = new DocumentContext(item.barcode, item, result);
                    context.parsedCount = DocumentUtils.getParsedCount(receipt, receipt.customer);
                    final Decimal priceByBarcode = DocumentUtils.findPriceByCode(context.priceList, item.settings.defaultBarcode);
                    if (priceByBarcode != null) {
                        context.price = priceByBarcode;
                    }
                    // Amount becomes amount times price; for example, an amount of 2 and a price
                    // of 3.50 give 7.00.
                    context.amount = context.amount.multiply(context.price);
                    var newItem = ReceiptItem2.fromContext(context, receipt, 0);

                    // Old values are captured before the swap so the log can compare them with the
                    // rebuilt line.
                    final var oldProduct = item.settings;
                    final var newProduct = newItem.settings;
                    final var oldVat = item.vatRate.percent;
                    final var oldQty = item.quantity;
                    final var oldPrice = item.price;
                    final var newVat = newItem.vatRate.percent;
                    final var newQty = newItem.quantity;
                    final var newPrice = newItem.price;

                    // Both calls pass false, and totals are recomputed once at the end rather than
                    // after each swap.
                    receipt.removeItem(item, false);
                    receipt.addItem(newItem, false);
                    {
                        // The log text always has the receipt id, document number, line uuid and
                        // old product id. The new product id is added only when it differs.
                        final StringBuilder sb = new StringBuilder("ReceiptId: " + receipt.receiptId);
                        sb.append(", DocNr: ");
                        sb.append(receipt.docNumber);
                        sb.append("");
                        sb.append(InventApp.app.getApplicationContext().getString(R.string.gnLine));
                        sb.append(" ");
                        sb.append(item.itemUuid);
                        sb.append(", ProductId: ");
                        sb.append(oldProduct.productId);
                        if (!Objects.equals(oldProduct.productId, result.productId)) {
                            sb.append("");
                            sb.append(InventApp.app.getApplicationContext().getString(R.string.gnProduct));
                            sb.append(" ProductId: ");
                            sb.append(result.productId);
                        }
                        // Only the name, price, quantity and VAT that changed are collected here;
                        // the changes section is appended only if at least one differs.
                        final StringBuilder diff = new StringBuilder();
                        if (!oldProduct.name.equals(newProduct.name)) {
                            diff.append(" ");
                            diff.append(InventApp.app.getApplicationContext().getString(R.string.gnDescription));
                            diff.append("");
                            diff.append(oldProduct.name);
                            diff.append("");
                            diff.append(newProduct.name);
                            diff.append("");
                        }
                        if (!oldPrice.equals(newPrice)) {
                            diff.append(" ");
                            diff.append(InventApp.app.getApplicationContext().getString(R.string.gnPrice));
                            diff.append("");
                            diff.append(oldPrice.format(""));
                            diff.append("");
                            diff.append(newPrice.format(""));
                            diff.append("");
                        }
                        if (!oldQty.equals(newQty)) {
                            diff.append(" ");
                            diff.append(InventApp.app.getApplicationContext().getString(R.string.gnQuantity));
                            diff.append("");
                            diff.append(oldQty);
                            diff.append("");
                            // The new quantity is printed with three decimal places.
                            diff.append(newQty.formatWithScale(3));
                            diff.append("");
                        }
                        // VAT is compared by the percent's value but logged as the percent objects
                        // themselves.
                        if (!oldVat.value.equals(newVat.value)) {
                            diff.append("");
                            diff.append(oldVat);
                            diff.append("");
                            diff.append(newVat);
                            diff.append("");
                        }
                        if (diff.length() > 0) {
                            sb.append("");
                            sb.append(InventApp.app.getApplicationContext().getString(R.string.glChanges));
                            sb.append("");
                            sb.append(diff);
                            sb.append("");
                        }
                        // One INFO entry per replaced line, with the built text inserted into the
                        // glProductIdMappingChanged resource string.
                        InventApp.logger.logMessage(Level.INFO, InventApp.app.getApplicationContext().getString(R.string.glProductIdMappingChanged, sb.toString()));
                    }
                }
            }
        }

        receipt.recalculateTotals();
    }

}
