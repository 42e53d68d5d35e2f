package unnamed;

/** One header attribute of an imported document (keyed by its attribute number). */
public final class ImportedAttribute {
    public final int number;
    public final String value;

    public ImportedAttribute(int number, String value) {
        this.number = number;
        this.value = value;
    }
}
