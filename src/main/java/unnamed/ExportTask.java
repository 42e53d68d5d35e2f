package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * Continues a scanned-code request after the user picked products from the list of matches
 * (DocumentAction modes 2 and 4): each picked product is read and handed to the request as its
 * lookup outcome (DocumentViewModel.complete, on the UI thread, with the value the scanned code
 * carries, as a single match gets it).
 * Variant 1 (mode 4) also answers when nothing was picked: the request then ends with no product.
 */
public final class ExportTask implements Runnable {
    public final DocumentEditActivity activity;
    public final ArrayList items;
    public final DocumentRequest request;
    public final Decimal quantity;
    public final int variant;

    public ExportTask(DocumentEditActivity activity, ArrayList items, DocumentRequest request, Decimal quantity, int variant) {
        this.activity = activity;
        this.items = items;
        this.request = request;
        this.quantity = quantity;
        this.variant = variant;
    }

    @Override
    public void run() {
        DocumentViewModel viewModel = activity.documentViewModel;
        if (items == null || items.isEmpty()) {
            if (variant == 1) {
                activity.runOnUiThread(() -> viewModel.complete(request, null, null));
            }
            return;
        }
        for (Object item : items) {
            ParcelableLabel label = (ParcelableLabel) item;
            try {
                Product product = ((TAppInvent) InventApp.app).database.getProductById(label.productId);
                activity.runOnUiThread(() -> viewModel.complete(request, product, quantity));
            } catch (Exception e) {
                InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
            }
        }
    }
}
