package unnamed;

/**
 * One entry of a label buffer: the product and how many labels to print for it.
 */
public final class LabelItem {
    public final Product product;
    public int quantity;

    public LabelItem(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }
}
