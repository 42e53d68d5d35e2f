package unnamed;

/** A label (coupon text) stored with a receipt. */
public final class ReceiptLabel {
    public int posId;
    public int receiptId;
    public int type;
    public String text;
}
