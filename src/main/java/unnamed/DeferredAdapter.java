package unnamed;

/**
 * Turns the server's answer to a product lookup (ReadProduct) into a Product: the answer's product
 * structure ("Product", "productItem" or the answer itself) is read with the server's field names,
 * its VAT rate, group and unit resolved in the local database. No product fields in the answer
 * give null.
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
        // The server's product carries its fields under the server's names (Towid, Nazwa, Stawka,
        // JMid, Asid ...), read as the product download reads them.
        boolean hasId = record.hasKey("Towid");
        if (!hasId && (requireId || !record.hasKey("Nazwa"))) {
            return null;
        }
        try {
            return new Product(record, repository, repository.getVatRates(false, true),
                    resolveDetails ? repository.loadProductGroups(false, true) : null,
                    resolveDetails ? repository.getUnitNames(false, true) : null, null, this::findManufacturer);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The customer that stands for the manufacturer with this external id, or null. */
    private Integer findManufacturer(Integer externalId) {
        try (android.database.Cursor cursor = repository.database.rawQuery(
                "SELECT CustomerId FROM Customer WHERE IsManufacturer=1 AND Externalid=? LIMIT 1",
                new String[] {String.valueOf(externalId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        }
    }
}
