package unnamed;

/**
 * Turns the server's answer to a product lookup (ReadProduct) into a Product: the answer's product
 * structure ("Product", "productItem" or the answer itself) is read like a stored product row,
 * with the VAT rate resolved in the local database. No product fields in the answer give null.
 */
public final class DeferredAdapter {
    public final PosRepository repository;
    public final ViewStateHolder holder;
    public final boolean resolveDetails;

    public DeferredAdapter(PosRepository repository, ViewStateHolder holder, boolean resolveDetails) {
        this.repository = repository;
        this.holder = holder;
        this.resolveDetails = resolveDetails;
    }

    public Product toProduct(ValueMap response, boolean requireId) {
        ValueMap record = response;
        if (response.hasKey("Product") && response.getStruct("Product") != null) {
            record = response.getStruct("Product");
        } else if (response.hasKey("productItem") && response.getStruct("productItem") != null) {
            record = response.getStruct("productItem");
        }
        boolean hasId = record.hasKey("ProductId");
        if (!hasId && (requireId || !record.hasKey("Name"))) {
            return null;
        }
        return resolveDetails ? new Product(record, repository) : new Product(0, record);
    }
}
