/*
 * Holder for a customer list, a document request and a decimal, carried as an ActionResult.
 */
package unnamed;

public final class DataBundle extends ActionResult {
    public final DocumentRequest cache;
    public final CustomerList repository;
    public final Decimal serviceFlags;

    /**
     * customerList goes to repository and documentRequest to cache.
     */
    public DataBundle(CustomerList customerList, DocumentRequest documentRequest, Decimal decimal) {
        this.repository = customerList;
        this.cache = documentRequest;
        this.serviceFlags = decimal;
    }
}
