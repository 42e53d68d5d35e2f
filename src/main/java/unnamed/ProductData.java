package unnamed;

/**
 * Values of a product being created step by step (NewProductFragment): the fields typed and the
 * type, unit, VAT rate and group chosen. toProduct builds the product to save from them.
 */
public final class ProductData {
    public String name = "";
    public String code = "";
    public String barcode = "";
    public PackageType type = PackageType.v00_ARTICLE;
    public UnitNameRecord unit;
    public ProductValue vatRate;
    public ProductGroup group;
    public Decimal purchasePrice;
    public Decimal sellPrice;

    public final Product toProduct() {
        Product product = new Product(group != null ? group.groupId : 0, unit != null ? unit.unitNameId : -1, vatRate);
        product.name = name != null ? name : "";
        product.abbrevName = code != null ? code : "";
        product.defaultBarcode = barcode != null ? barcode : "";
        product.productType = type != null ? type : PackageType.v00_ARTICLE;
        if (purchasePrice != null) {
            product.purchaseNetPrice = purchasePrice;
        }
        if (sellPrice != null) {
            product.price1 = sellPrice;
        }
        return product;
    }
}
