package unnamed;

/**
 * Product type code of a product record: an article (TypTowaru 0) with a subtype (PodTypTowaru,
 * e.g. 8 disposable package, 10 DRS package) takes the subtype's code, every other record its
 * TypTowaru. subtype -1 means the record has none.
 */
public final class ProductTypeFactory {
    private ProductTypeFactory() {
    }

    public static int create(int type, int subtype) {
        if (type == 0 && subtype > 0) {
            return subtype;
        }
        return type;
    }
}
