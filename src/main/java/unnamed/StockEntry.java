package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stock of one product in one shop, as the data exchange server reports it (one entry of the shop
 * stock list); amount is the product stock in that shop.
 */
public final class StockEntry {
    /**
     * Stays empty when the map has no StoreName.
     */
    public String storeName = "";
    public final Decimal amount;

    public StockEntry(ValueMap valueMap) {
        ConcurrentHashMap concurrentHashMap = valueMap.fields;
        // Presence is checked with the upper-cased key, while getString and getInteger receive the
        // original spelling.
        if (concurrentHashMap.containsKey("StoreName".toUpperCase())) {
            this.storeName = valueMap.getString("StoreName");
        }
        if (concurrentHashMap.containsKey("StoreId".toUpperCase())) {
            valueMap.getString("StoreId");
        }
        if (concurrentHashMap.containsKey("StorePhone".toUpperCase())) {
            valueMap.getString("StorePhone");
        }
        if (concurrentHashMap.containsKey("StoreAddress".toUpperCase())) {
            valueMap.getString("StoreAddress");
        }
        // A missing ProductStock gives stock 0, so amount is never null after construction.
        if (concurrentHashMap.containsKey("ProductStock".toUpperCase())) {
            int integer = valueMap.getInteger("ProductStock");
            Decimal decimal2 = MoneyConstants.ZERO;
            this.amount = new Decimal(integer);
        } else {
            Decimal decimal3 = MoneyConstants.ZERO;
            this.amount = new Decimal(0);
        }
        if (concurrentHashMap.containsKey("ProductCenaEw".toUpperCase())) {
            MoneyConstants.valueOf(valueMap.getInteger("ProductCenaEw"));
        } else {
            MoneyConstants.valueOf(0);
        }
        if (concurrentHashMap.containsKey("ProductCenaDetBrt".toUpperCase())) {
            MoneyConstants.valueOf(valueMap.getInteger("ProductCenaDetBrt"));
        } else {
            MoneyConstants.valueOf(0);
        }
    }
}
