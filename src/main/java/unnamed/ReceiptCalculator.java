package unnamed;

/** Makes the summary calculator of a document (CalcHelper). */
public final class ReceiptCalculator {
    private ReceiptCalculator() {
    }

    public static CalcHelper create(DocumentType docType, int scale, Document receipt) {
        return new CalcHelper(docType, scale, receipt);
    }
}
