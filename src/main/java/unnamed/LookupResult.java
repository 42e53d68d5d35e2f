package unnamed;

/**
 * Result of looking up a scanned code: the products found (null when the search failed) and the
 * price read from a weighted/priced barcode (null when the code carries none).
 */
public final class LookupResult {

    public final CustomerList customers;
    public final Decimal price;

    public LookupResult(CustomerList customers, Decimal price) {
        this.customers = customers;
        this.price = price;
    }
}
