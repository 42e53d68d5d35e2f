package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/** Steps of saving a document's lines that go beyond the document itself. */
public final class ReceiptUtils {
    private ReceiptUtils() {
    }

    /**
     * Sends the locations of the lines (ReceiptItem2.location) to the server as the products'
     * locations (product change 142, as the product screen's location field does) and, once the
     * server took them, stores them as the products' locations in the database. Lines without a
     * location or without a server product id are skipped. True when nothing was to be sent or
     * the server took the changes.
     */
    public static boolean checkItems(List items, DocumentHandle handle) throws Exception {
        ArrayList<OrderItem> changes = new ArrayList<>();
        ArrayList<ReceiptItem2> located = new ArrayList<>();
        for (Object o : items) {
            ReceiptItem2 item = (ReceiptItem2) o;
            Product product = item.settings;
            if (item.location == null || item.location.isEmpty() || product == null
                    || product.externalId == null || product.externalId.isEmpty()) {
                continue;
            }
            OrderItem change = new OrderItem(Integer.valueOf(Integer.parseInt(product.externalId)));
            change.statuses.add(new ItemStatus(142, item.location));
            changes.add(change);
            located.add(item);
        }
        if (changes.isEmpty()) {
            return true;
        }
        TAppInvent app = (TAppInvent) InventApp.app;
        if (!app.uploadDocuments(changes, handle)) {
            return false;
        }
        for (ReceiptItem2 item : located) {
            try {
                app.database.setProductDescription(item.settings.productId, item.location);
            } catch (DataException e) {
                // The server already holds the location; the local copy follows with the next sync.
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
        }
        return true;
    }
}
