package unnamed;

/**
 * A field of an exchange structure as StructPrinter formats it: its type (descriptor), value
 * (payload) and name (label).
 */
public final class Field2 {
    public final int kind;
    public FieldType descriptor;
    public Object payload;
    public String label;

    public Field2(int kind) {
        this.kind = kind;
    }

    public FieldType getDescriptor() {
        return this.descriptor;
    }

    public Object getPayload() {
        return this.payload;
    }

    public String getLabel() {
        return this.label;
    }
}
