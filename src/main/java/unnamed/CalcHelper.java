package unnamed;

/**
 * Totals of a document for the summary: the ordinary totals are the document's own; the
 * completion totals count each line with the quantity collected (realQuantity) instead of the
 * ordered one, pro rata of the line's values (a line with no collected quantity counts 0).
 */
public final class CalcHelper {
    public final DocumentType docType;
    /** The document's scale parameter (getParsedScale: 1 sales-side, 0 purchase-side). */
    public final int scale;
    public final Document receipt;

    public CalcHelper(DocumentType docType, int scale, Document receipt) {
        this.docType = docType;
        this.scale = scale;
        this.receipt = receipt;
    }

    public Decimal getNetTotal() {
        return receipt.totalNetto != null ? receipt.totalNetto : MoneyConstants.ZERO;
    }

    public Decimal getGrossTotal() {
        return receipt.totalBrutto != null ? receipt.totalBrutto : MoneyConstants.ZERO;
    }

    /** Net total without the returnable packaging (Document.nettoNoPackage); the net total when unset. */
    public Decimal getNetWithoutPackaging() {
        return receipt.nettoNoPackage != null ? receipt.nettoNoPackage : getNetTotal();
    }

    /** Gross total without the returnable packaging (Document.grossNoPackage); the gross total when unset. */
    public Decimal getGrossWithoutPackaging() {
        return receipt.grossNoPackage != null ? receipt.grossNoPackage : getGrossTotal();
    }

    public Decimal getCompletionNetTotal() {
        return completionTotal(false);
    }

    public Decimal getCompletionGrossTotal() {
        return completionTotal(true);
    }

    private Decimal completionTotal(boolean gross) {
        Decimal total = MoneyConstants.ZERO;
        for (ReceiptItem2 item : receipt.getItems()) {
            if (item.storno || item.realQuantity == null || item.quantity == null || item.quantity.isZero()) {
                continue;
            }
            Decimal value = gross ? item.totalGross : item.totalNet;
            total = total.add(value.multiply(item.realQuantity).divide(item.quantity, 2, 5));
        }
        return total;
    }
}
