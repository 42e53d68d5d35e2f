package unnamed;

/**
 * Outcome of a code lookup: kind 1 nothing found, 2 one product, 3 several products to choose
 * from; the price read from a weighted barcode, when there was one.
 */
public final class ResultHandlerContext {
    public final int kind;
    public final Product product;
    public final CustomerList document;
    public final Decimal price;

    public ResultHandlerContext(int kind, Product product, CustomerList document, Decimal price) {
        this.kind = kind;
        this.product = product;
        this.document = document;
        this.price = price;
    }
}
