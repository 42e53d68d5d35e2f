/*
 * Turns one product's label record into the text printed for each template field. The record is
 * built once in the constructor from the product, name lookup and item status, and resolve then
 * reads it for every field the label template asks for.
 */
package unnamed;

/**
 * The field values of one product label: the label record built by
 * {@link LabelPrinting#buildLabelData}. Fields the record lacks resolve to "".
 */
public final class LabelParams extends ProductLabelResolver {
    public final Product product;
    public final ProductRecord record;

    /**
     * Any exception from buildLabelData passes to the caller and no instance is made.
     */
    public LabelParams(Product product, CustomerTracker nameLookup, OrderItem itemStatus) throws Exception {
        this.product = product;
        this.record = LabelPrinting.buildLabelData(product, nameLookup, itemStatus);
    }

    @Override
    public String resolve(ReferenceField field) {
        ProductRecord r = this.record;
        // A null field, and any field not listed below, resolves to an empty string.
        if (field == null) {
            return "";
        }
        switch (field) {
            case REF_NAZWA_TOWARU: return text(r.name);
            case REF_NAZWA_SKROCONA: return text(r.shortName);
            case REF_KOD_KRESKOWY: return text(r.barcode);
            case REF_CENA_DETALICZNA: return price(r.retailPrice);
            case REF_CENA_HURTOWA: return price(r.wholesalePrice);
            case REF_CENA_NOCNA: return price(r.nightPrice);
            case REF_CENA_DODATKOWA: return price(r.additionalPrice);
            case REF_CENA_ZAKUPU: return price(r.orderPrice);
            case REF_OPIS_1: return text(r.description1);
            case REF_OPIS_2: return text(r.description2);
            case REF_OPIS_3: return text(r.description3);
            case REF_OPIS_4: return text(r.description4);
            case REF_NAZWA_SKR_DOSTAWCY: return text(r.supplierName);
            case REF_KOD_DOSTAWCY: return text(r.supplierCode);
            // Both date fields use the dd.MM.yyyy pattern, and the time field takes hours and
            // minutes from the same currentDate, so date and time on one label agree.
            case REF_DATA_BIEZACA: return r.currentDate != null ? r.currentDate.format("dd.MM.yyyy") : "";
            case REF_DATA_DOKUMENTU: return r.documentDate != null ? r.documentDate.format("dd.MM.yyyy") : "";
            case REF_CZAS_BIEZACY: return r.currentDate != null ? r.currentDate.format("HH:mm") : "";
            case REF_JEDNOSTKA_MIARY: return text(r.unit);
            case REF_CENA_JEDNOSTKOWA_DETALICZNA: return price(r.pricePerUnit);
            case REF_CENA_JEDNOSTKOWA_HURTOWA: return price(r.pricePerWholesaleUnit);
            case REF_CENA_JEDNOSTKOW_NOCNA: return price(r.pricePerNightUnit);
            case REF_NAZWA_SKR_PRODUCENTA: return text(r.producerName);
            case REF_KOD_PRODUCENTA: return text(r.producerCode);
            case REF_PKWIU: return text(r.pkwiu);
            case REF_NOTATKI: return text(r.notes);
            case REF_CENA_TOWARU_W_EURO: return price(r.priceEur);
            case REF_KURS_EURO: return price(r.eurRate);
            case REF_NUMER_DOKUMENTU: return text(r.documentNumber);
            // Quantity is an int, so it is always printed, 0 included.
            case REF_ILOSC_TOWARU: return Integer.toString(r.quantity);
            case REF_KOD_KRESKOWY_DOD: return text(r.extraBarcode);
            case REF_NAZWA_ASORTYMENTU: return text(r.assortmentName);
            default: return "";
        }
    }

    /**
     * Missing text fields print as empty rather than as the word null.
     */
    private static String text(String value) {
        return value != null ? value : "";
    }

    /**
     * Prices are formatted with two decimals and then every '.' is replaced by ',', so a value
     * formatted as 12.50 prints as 12,50; a null price prints as empty.
     */
    private static String price(Decimal value) {
        return value != null ? value.format("0.00").replace(".", ",") : "";
    }
}
