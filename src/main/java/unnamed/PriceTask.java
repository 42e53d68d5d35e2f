package unnamed;

/**
 * A product scanned in an editing mode (on the UI thread): the scanned count is added to the
 * item's quantity and the item dialog is asked for (DocumentItemHandler.addQuantity, which keeps
 * the quantity limit).
 */
public final class PriceTask implements Runnable {
    public final DocumentItemHandler handler;
    public final DocumentContext context;
    public final String barcode;
    public final Integer productId;
    public final int count;

    public PriceTask(DocumentItemHandler handler, DocumentContext context, String barcode, Integer productId, int count) {
        this.handler = handler;
        this.context = context;
        this.barcode = barcode;
        this.productId = productId;
        this.count = count;
    }

    @Override
    public void run() {
        handler.addQuantity(context, new Decimal(count));
    }
}
