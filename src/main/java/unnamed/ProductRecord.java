/*
 * Product data for one record, flattened into a JSONObject under fixed key names. Text fields go
 * through TextSanitizer.clean. Prices use Decimal.format with the pattern 0.00, then get a comma
 * in place of the dot. Dates use dd.MM.yyyy and the time uses HH:mm. Barcodes get a letter from
 * prefixBarcode. The first block of keys is always written, so every price, date and barcode in it
 * must be non-null because a method is called on each. The later optional keys are added only when
 * their field is set.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductRecord {

    public String name;
    public String shortName;
    public String barcode;

    public Decimal retailPrice;
    public Decimal wholesalePrice;
    public Decimal nightPrice;
    public Decimal additionalPrice;
    public Decimal orderPrice;

    public String description1;
    public String description2;

    public String supplierName;
    public String supplierCode;

    public CalendarDate currentDate;
    public CalendarDate documentDate;
    public String unit;
    public Decimal pricePerUnit;
    public Decimal pricePerWholesaleUnit;
    public Decimal pricePerNightUnit;
    public String producerName;
    public String producerCode;
    public String pkwiu;
    public String sww;

    public String description3;
    public String description4;
    public String notes;

    public Decimal priceEur;
    public Decimal eurRate;
    public String batchDescription1;
    public String batchDescription2;
    public String batchDescription3;

    public String documentNumber;
    public String invoiceNumber;
    public int quantity;

    public String unitPriceUnit;

    public Decimal totalQuantity;
    public Decimal retailNetPromoPrice;
    public Decimal wholesaleNetPromoPrice;
    public Decimal nightNetPromoPrice;
    public Decimal additionalNetPromoPrice;
    public Decimal retailGrossPromoPrice;
    public Decimal wholesaleGrossPromoPrice;
    public Decimal nightGrossPromoPrice;
    public Decimal additionalGrossPromoPrice;
    public Decimal purchaseNetPromoPrice;
    public Decimal purchaseGrossPromoPrice;
    public String originCountryName;
    public String originCountryCode;
    public String extraBarcode;
    public String assortmentName;

    // Prefixes the barcode with a letter chosen by its length.
    public static String prefixBarcode(String s) {
        // The letter depends only on length: 13 characters give A, 8 give B, 12 give C, and any
        // other length gives E. Example: 1234567890123 becomes A1234567890123. A null argument
        // throws at the first length call.
        String prefix;
        char c = 'E';
        if (s.length() == 13) {
            c = 'A';
        } else if (s.length() == 8) {
            c = 'B';
        } else if (s.length() == 12) {
            c = 'C';
        }
        prefix = String.valueOf(c);
        return prefix + s;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("nazwa", TextSanitizer.clean(this.name));
        jSONObject.put("nazwa_skr", TextSanitizer.clean(this.shortName));
        jSONObject.put("kod_kresk", prefixBarcode(this.barcode));
        // Formatting with 0.00 and then replacing the dot gives a decimal comma, e.g. a value that
        // formats to 12.50 is stored as 12,50.
        jSONObject.put("cena_det", this.retailPrice.format("0.00").replace(".", ","));
        jSONObject.put("cena_hurt", this.wholesalePrice.format("0.00").replace(".", ","));
        jSONObject.put("cena_noc", this.nightPrice.format("0.00").replace(".", ","));
        jSONObject.put("cena_dod", this.additionalPrice.format("0.00").replace(".", ","));
        jSONObject.put("cena_zak", this.orderPrice.format("0.00").replace(".", ","));
        jSONObject.put("opis_1", TextSanitizer.clean(this.description1));
        jSONObject.put("opis_2", TextSanitizer.clean(this.description2));
        jSONObject.put("dostawca_ns", TextSanitizer.clean(this.supplierName));
        jSONObject.put("dostawca_kod", TextSanitizer.clean(this.supplierCode));
        // Both date fields must be non-null, since format is called on each directly.
        jSONObject.put("data_biez", this.currentDate.format("dd.MM.yyyy"));
        jSONObject.put("data_dok", this.documentDate.format("dd.MM.yyyy"));
        // The time is taken from currentDate, not documentDate, as hours and minutes.
        jSONObject.put("czas_biez", this.currentDate.format("HH:mm"));
        // termin_wazn is always the string 0; no field feeds it.
        jSONObject.put("termin_wazn", Integer.toString(0));
        jSONObject.put("jm", TextSanitizer.clean(this.unit));
        jSONObject.put("cena_za_", this.pricePerUnit.format("0.00").replace(".", ","));
        jSONObject.put("cena_za_hurt", this.pricePerWholesaleUnit.format("0.00").replace(".", ","));
        jSONObject.put("cena_za_noc", this.pricePerNightUnit.format("0.00").replace(".", ","));
        jSONObject.put("producent_ns", TextSanitizer.clean(this.producerName));
        jSONObject.put("producent_kod", TextSanitizer.clean(this.producerCode));
        jSONObject.put("pkwiu", TextSanitizer.clean(this.pkwiu));
        jSONObject.put("sww", TextSanitizer.clean(this.sww));
        jSONObject.put("opis_3", TextSanitizer.clean(this.description3));
        jSONObject.put("opis_4", TextSanitizer.clean(this.description4));
        jSONObject.put("notatki", TextSanitizer.clean(this.notes));
        jSONObject.put("cena_w_euro", this.priceEur.format("0.00").replace(".", ","));
        jSONObject.put("kurs_euro", this.eurRate.format("0.00").replace(".", ","));
        jSONObject.put("opis_partii_1", TextSanitizer.clean(this.batchDescription1));
        jSONObject.put("opis_partii_2", TextSanitizer.clean(this.batchDescription2));
        jSONObject.put("opis_partii_3", TextSanitizer.clean(this.batchDescription3));
        jSONObject.put("nr_doc", TextSanitizer.clean(this.documentNumber));
        jSONObject.put("nr_faktury", TextSanitizer.clean(this.invoiceNumber));
        // quantity is an int, written as its plain decimal string with no comma conversion.
        jSONObject.put("ilosc_towaru", Integer.toString(this.quantity));

        // unitPriceUnit is skipped when null or empty, whereas the other optional text fields
        // below are skipped only when null.
        if (this.unitPriceUnit != null && !this.unitPriceUnit.isEmpty()) {
            jSONObject.put("jm_ceny_jednostkowej", TextSanitizer.clean(this.unitPriceUnit));
        }

        if (this.totalQuantity != null) {
            // totalQuantity goes through formatWithScale(4) instead of the 0.00 pattern, then gets
            // the same dot-to-comma replacement.
            jSONObject.put("ile_w_calosci", this.totalQuantity.formatWithScale(4).replace(".", ","));
        }
        // Each promotional price below is added only when set, so a record without promotions
        // produces JSON that lacks these keys rather than holding empty values.
        if (this.retailNetPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_det_netto", this.retailNetPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.wholesaleNetPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_hurt_netto", this.wholesaleNetPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.nightNetPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_noc_netto", this.nightNetPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.additionalNetPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_dod_netto", this.additionalNetPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.retailGrossPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_det_brutto", this.retailGrossPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.wholesaleGrossPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_hurt_brutto", this.wholesaleGrossPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.nightGrossPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_noc_brutto", this.nightGrossPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.additionalGrossPromoPrice != null) {
            jSONObject.put("pprom_sp_cena_dod_brutto", this.additionalGrossPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.purchaseNetPromoPrice != null) {
            jSONObject.put("pprom_zak_cena_zak_netto", this.purchaseNetPromoPrice.format("0.00").replace(".", ","));
        }
        if (this.purchaseGrossPromoPrice != null) {
            jSONObject.put("pprom_zak_cena_zak_brutto", this.purchaseGrossPromoPrice.format("0.00").replace(".", ","));
        }
        // Country name and code are checked separately, so either can appear without the other.
        if (this.originCountryName != null) {
            jSONObject.put("nazwa_kraju_pochodzenia", TextSanitizer.clean(this.originCountryName));
        }
        if (this.originCountryCode != null) {
            jSONObject.put("kod_kraju_pochodzenia", TextSanitizer.clean(this.originCountryCode));
        }
        if (this.extraBarcode != null) {
            // The extra barcode gets the same length-based letter prefix as the main barcode.
            jSONObject.put("kod_kresk_dod", prefixBarcode(this.extraBarcode));
        }
        if (this.assortmentName != null) {
            jSONObject.put("asortyment_nazwa", TextSanitizer.clean(this.assortmentName));
        }

        return jSONObject;
    }
}
