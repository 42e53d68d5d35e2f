package unnamed;

/** Looks products up by code in the repository; a code that is not found gives null. */
public final class ProductReader {
    public final PosRepository repository;
    public final boolean kindFlag;

    public ProductReader(PosRepository repository, boolean kindFlag) {
        this.repository = repository;
        this.kindFlag = kindFlag;
    }

    public Product findProduct(String code) {
        try {
            return repository.findProduct(code, kindFlag);
        } catch (RecordNotFoundException e) {
            return null;
        }
    }
}
