/*
 * Holds either a prefix, value and suffix (kind 0, set by the three-argument constructor) or a
 * counter (kind 1, set by the no-argument one). Only kind 1 formats the text fields in toString.
 */
package unnamed;

public final class PrinterSettings {
    public final int kind;
    public String prefix;
    public String value;
    public String suffix;
    /** Number of the next printout (kind 1). */
    public long counter;

    public PrinterSettings(String prefix, String value, String suffix) {
        this.kind = 0;
        this.prefix = prefix;
        this.value = value;
        this.suffix = suffix;
    }

    public PrinterSettings() {
        this.kind = 1;
    }

    public long getCounter() {
        return this.counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                String suffix = this.suffix;
                String prefix = this.prefix;
                // A null or empty prefix adds nothing, and so does a null or empty suffix; a null
                // value still prints as "null".
                String head = prefix != null && !prefix.equals("") ? EnumCodeMappers.concatTwo(prefix, ":") : "";
                String tail = suffix == null || suffix.equals("") ? "" : suffix;
                return head + this.value + tail;
            default:
                return super.toString();
        }
    }
}
