/*
 * Decides which product fields are included, with one boolean per field. fromFieldNames is the
 * only builder. A null set turns every flag on. Otherwise each flag is set only if the set holds
 * that field's exact external name. The flags are public and can be changed after construction.
 */
package unnamed;

import java.util.Set;

public final class ProductFieldFilter {

    /**
     * Each flag is true when the matching product field is wanted.
     */
    public boolean barcode;
    public boolean assortment;
    public boolean type;
    public boolean quantityInBullPack;
    public boolean price1;
    public boolean price2;
    public boolean price3;
    public boolean price4;
    public boolean pricePurchase;
    public boolean unit;
    public boolean vatRate;
    public boolean stock;
    public boolean location;
    public boolean labelPrint;
    public boolean stores;
    public boolean shops;
    // Descriptions.
    public boolean description1;
    public boolean description2;
    public boolean description3;
    public boolean description4;

    /** A null set enables every field. */
    public static ProductFieldFilter fromFieldNames(Set fieldNames) {
        // Flags are collected into final locals so that each one is assigned exactly once on
        // either branch, then copied onto the new instance.
        final boolean barcode;
        final boolean assortment;
        final boolean type;
        final boolean quantityInBullPack;
        final boolean price1;
        final boolean price2;
        final boolean price3;
        final boolean price4;
        final boolean pricePurchase;
        final boolean unit;
        final boolean vatRate;
        final boolean stock;
        final boolean location;
        final boolean labelPrint;
        final boolean stores;
        final boolean shops;
        // Descriptions.
        final boolean description1;
        final boolean description2;
        final boolean description3;
        final boolean description4;
        // Null means there is no restriction. An empty set is different: it leaves every flag
        // false.
        if (fieldNames == null) {
            barcode = true;
            assortment = true;
            type = true;
            quantityInBullPack = true;
            price1 = true;
            price2 = true;
            price3 = true;
            price4 = true;
            pricePurchase = true;
            unit = true;
            vatRate = true;
            stock = true;
            location = true;
            labelPrint = true;
            stores = true;
            shops = true;
            description1 = true;
            description2 = true;
            description3 = true;
            description4 = true;
        }
        else {
            // Matching relies on the set's contains, which is case-sensitive for strings. Names
            // not listed here are ignored, and non-String elements never match.
            barcode = fieldNames.contains("barcode");
            assortment = fieldNames.contains("assortment");
            type = fieldNames.contains("type");
            // Multi-word fields use snake_case names, so "quantity_in_bull_pack" sets
            // quantityInBullPack. pricePurchase, vatRate and labelPrint follow the same rule.
            quantityInBullPack = fieldNames.contains("quantity_in_bull_pack");
            price1 = fieldNames.contains("price1");
            price2 = fieldNames.contains("price2");
            price3 = fieldNames.contains("price3");
            price4 = fieldNames.contains("price4");
            pricePurchase = fieldNames.contains("price_purchase");
            unit = fieldNames.contains("unit");
            vatRate = fieldNames.contains("vat_rate");
            stock = fieldNames.contains("stock");
            location = fieldNames.contains("location");
            labelPrint = fieldNames.contains("label_print");
            stores = fieldNames.contains("stores");
            shops = fieldNames.contains("shops");
            // Descriptions.
            description1 = fieldNames.contains("description1");
            description2 = fieldNames.contains("description2");
            description3 = fieldNames.contains("description3");
            description4 = fieldNames.contains("description4");
        }
        // Each call returns a new instance, so filters never share state.
        final ProductFieldFilter filter = new ProductFieldFilter();
        filter.barcode = barcode;
        filter.assortment = assortment;
        filter.type = type;
        filter.quantityInBullPack = quantityInBullPack;
        filter.price1 = price1;
        filter.price2 = price2;
        filter.price3 = price3;
        filter.price4 = price4;
        filter.pricePurchase = pricePurchase;
        filter.unit = unit;
        filter.vatRate = vatRate;
        filter.stock = stock;
        filter.location = location;
        filter.labelPrint = labelPrint;
        filter.stores = stores;
        filter.shops = shops;
        // Descriptions.
        filter.description1 = description1;
        filter.description2 = description2;
        filter.description3 = description3;
        filter.description4 = description4;
        return filter;
    }
}
