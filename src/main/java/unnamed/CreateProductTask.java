/*
 * Creates a product from the note text and enters it into the open document. It resolves a unit
 * from documentHeader by number, a group from groups by item code and a value from headerList by
 * rate. Each lookup falls back to its list's first item when no code is given, and the group also
 * falls back when its lookup finds nothing. The product is then saved and given a description, the
 * product list filter is cleared, and the note text is submitted as an entry. Any failure clears
 * the busy flag, reloads the document and cancels the entry before it is reported.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.R;

public final class CreateProductTask implements Runnable {
    public final DocumentEditActivity activity;
    public final CustomerTracker documentHeader;
    public final String documentNumber;
    public final AssortmentRepository groups;
    public final String itemCode;
    public final CacheSession headerList;
    public final String headerCode;
    public final String note;

    public CreateProductTask(DocumentEditActivity activity, CustomerTracker documentHeader, String documentNumber, AssortmentRepository groups, String itemCode, CacheSession headerList, String headerCode, String note) {
        this.activity = activity;
        this.documentHeader = documentHeader;
        this.documentNumber = documentNumber;
        this.groups = groups;
        this.itemCode = itemCode;
        this.headerList = headerList;
        this.headerCode = headerCode;
        this.note = note;
    }

    @Override
    public final void run() {
        DocumentEditActivity activity = this.activity;
        String noteSnapshot = this.note;
        CustomerTracker tracker = this.documentHeader;
        UnitNameRecord unit = null;
        if (tracker != null) {
            String number = this.documentNumber;
            if (number != null && !number.isEmpty()) {
                // A number that matches no item leaves unit null, which makes the Product
                // constructor below throw into the catch block.
                unit = tracker.find(number);
            } else {
                unit = (UnitNameRecord) tracker.items.get(0);
            }
        }
        ProductGroup group = null;
        AssortmentRepository groupsRef = this.groups;
        if (groupsRef != null) {
            String code = this.itemCode;
            if (code != null && !code.isEmpty()) {
                group = groupsRef.find(code);
            }
            // Unlike the unit, the group also falls back to the first item when the lookup returns
            // null.
            if (group == null) {
                group = (ProductGroup) groupsRef.items.get(0);
            }
        }
        CacheSession headers = this.headerList;
        ProductValue value = null;
        if (headers != null) {
            String code = this.headerCode;
            // The code is the rate in percent, as in ParametersFragment: times MoneyConstants.HUNDRED
            // it finds the rate, so "23" looks up 2300.
            value = (code != null && !code.isEmpty()) ? headers.findByRate(MoneyConstants.parse(code).multiply(MoneyConstants.HUNDRED).value.intValue()) : (ProductValue) headers.items.get(0);
        }
        try {
            // A null from any lookup above surfaces here as an exception, which the catch block
            // handles.
            Product product = new Product(group.groupId, unit.unitNameId, value);
            product.name = noteSnapshot;
            // The same text is used as both the product name and its default barcode.
            product.defaultBarcode = noteSnapshot;
            product.priceModifyLevel = 2;
            // A BarcodeSet is created only when the constructor left barcodes unset.
            if (product.barcodes == null) {
                product.barcodes = new BarcodeSet(29);
            }
            // validate runs before anything is saved, so a ValidationException leaves the database
            // untouched and is shown under the product validation error title.
            product.validate();
            ((TAppInvent) InventApp.app).database.saveProduct(product);
            ((TAppInvent) InventApp.app).database.insertProductDescription(product.productId, 28, "2");
            ProductListFragment productListFragment = activity.productListFragment;
            if (productListFragment != null) {
                productListFragment.updateQuery("");
            }
            // The note text is submitted as an entry only after a product carrying it as its
            // default barcode has been saved.
            activity.submitTask(noteSnapshot, new ActivityActionCallback(1, activity));
        } catch (Throwable th) {
            // The busy flag is cleared and the document reloaded before any message, so the screen
            // is usable again whatever the error was.
            activity.isBusy = false;
            activity.documentViewModel.reload();
            activity.cancelEntry();
            if (th instanceof ValidationException) {
                TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.title_product_validation_error), th.getMessage(), th);
            } else if (th instanceof DataException2) {
                TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.title_data_error), th.getMessage(), th);
            } else {
                // Errors that are neither validation nor data errors are only logged at SEVERE,
                // with no dialog.
                InventApp.logger.log(Level.SEVERE, th.getMessage(), th);
            }
        }
    }
}
