package unnamed;

/**
 * Operating parameters of the back office as the configuration table holds them, each as its raw
 * text ("1" on, anything else off); read by OperatingParametersDialog.loadSettings. The three
 * storesMayAdd* values are the product creation permissions shown by CreateProductPermissions.
 */
public final class OperatingSettings {
    public String userWarehouseAssignment;
    public String orderPriceEdit;
    public String purchaseGrossAmounts;
    public String purchaseInputByValue;
    public String salesTaxFromGross;
    public String salesUnitPriceAfterDiscountEdit;
    public String zeroQuantityAndPriceLock;
    public String salesOrderBlocksStock;
    public String salesWhenOutOfStock;
    public String storesMayAddEanCodes;
    public String storesMayAddWeightCodes;
    public String storesMayAddOtherCodes;
    public String codesStartingWithZero;
}
