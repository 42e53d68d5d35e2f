/*
 * Mutable holder of a label, a FieldType descriptor and a value, tagged with a kind fixed at
 * construction. Each getter switches on kind but returns the same field for every kind.
 */
package unnamed;

public final class TaggedValue3 {
    public final int kind;
    public Object complaintData3;
    public FieldType descriptor;
    public String label;

    /**
     * Only kind is set here; the other fields stay null until assigned.
     */
    public TaggedValue3(int i) {
        this.kind = i;
    }

    public final String getLabel() {
        switch (this.kind) {
            case 0:
                return this.label;
            default:
                return this.label;
        }
    }

    public final FieldType getDescriptor() {
        switch (this.kind) {
            case 0:
                return this.descriptor;
            default:
                return this.descriptor;
        }
    }

    public final Object getValue() {
        switch (this.kind) {
            case 0:
                return this.complaintData3;
            default:
                return this.complaintData3;
        }
    }
}
