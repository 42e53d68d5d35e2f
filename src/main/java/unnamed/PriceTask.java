package unnamed;

/**
 * A product scanned in an editing mode (on the UI thread): the document's line of the product
 * (productId) counts one more checked piece (its realQuantity, handed on as the context's
 * quantityDelta) and is saved through DocumentItemHandler.addQuantity, which keeps the quantity
 * limit. count is the price level the document gives the scan. A product without a line of the
 * document is shown as unknown and the scanning resumes.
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
        ReceiptItem2 line = DocumentItemHandler.findItemById(productId);
        if (line == null) {
            handler.pauseCamera();
            handler.showToast(barcode);
            handler.runInBackground();
            return;
        }
        DocumentContext checked = new DocumentContext(barcode, line, context.product);
        checked.quantityDelta = (line.realQuantity != null ? line.realQuantity : new Decimal(0)).add(new Decimal(1));
        handler.addQuantity(checked, new Decimal(0));
    }
}
