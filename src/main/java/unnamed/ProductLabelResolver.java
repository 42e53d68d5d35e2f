package unnamed;

/**
 * Gives the text of a template field. This base resolver has no product and answers sample
 * values, for template previews and test prints; {@link LabelParams} answers from a product.
 */
public class ProductLabelResolver {
    public ProductLabelResolver() {
    }

    public String resolve(ReferenceField field) {
        if (field == null) {
            return "";
        }
        switch (field) {
            case REF_NONE:
                return "";
            case REF_KOD_KRESKOWY:
            case REF_KOD_KRESKOWY_DOD:
                return "5901234123457";
            case REF_DATA_BIEZACA:
            case REF_DATA_DOKUMENTU:
                return new CalendarDate().format("dd.MM.yyyy");
            case REF_CZAS_BIEZACY:
                return new CalendarDate().format("HH:mm");
            case REF_ILOSC_TOWARU:
                return "1";
            default:
                if (field.name().startsWith("REF_CENA") || field.name().startsWith("REF_NALEZNOSC")) {
                    return "0,00";
                }
                return field.name().substring(4).replace('_', ' ');
        }
    }
}
