package unnamed;

/**
 * Kind 1 (no-argument constructor) formats prefix, value and suffix. Kind 0 keeps the default
 * Object text.
 */
public final class PrinterSettings {
    public final int kind;
    public String prefix;
    public String value;
    public String suffix;

    public PrinterSettings(String prefix, String value, String suffix) {
        this.kind = 0;
        this.prefix = prefix;
        this.value = value;
        this.suffix = suffix;
    }

    public PrinterSettings() {
        this.kind = 1;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                String suffix = this.suffix;
                String prefix = this.prefix;
                // A null or empty prefix contributes nothing, not even the colon. A null or empty
                // suffix is likewise dropped.
                String head = prefix != null && !prefix.equals("") ? BooleanPreferenceReader.concat(prefix, ":") : "";
                String tail = suffix == null || suffix.equals("") ? "" : suffix;
                return ConstantUtil.join(ConstantUtil.builderOf(head), this.value, tail);
            default:
                return super.toString();
        }
    }
}
