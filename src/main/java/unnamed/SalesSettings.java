package unnamed;

/**
 * Sales and purchase parameters of the back-office server read during the reference-data import
 * (server parameter values as text).
 */
public final class SalesSettings {
    public String orderPriceEditing;
    public String extraDocumentComment;
    public String blockZeroQuantitiesAndPrices;
    public String purchaseEntryByValue;
    public String purchaseGrossAmounts;
    public String salesTaxFromGross;
    public String salesUnitPriceEditAfterDiscount;
    public String salesCustomerOrderBlocksStock;
    public String salesOnOutOfStock;
    public AbbreviationSettings abbreviation;
    public String purchaseClearanceAnalysis;
    public String purchaseClearanceAnalysisMp;
    public String salesCanPayForCustomerOrder;
    public String salesCustomerOrderCreditOverrun;
    public String salesCreditIncludesLooseDeliveryNotes;
    public String salesCreditIncludesLooseProForma;
    public String salesCreditIncludesLooseCustomerOrders;
}
