package unnamed;

/** A value shown with a text before and after it (e.g. "Stan:" "12" "szt."). */
public final class PrefixedName {
    public final String prefix;
    public final String value;
    public final String suffix;

    public PrefixedName(String prefix, String value, String suffix) {
        this.prefix = prefix;
        this.value = value;
        this.suffix = suffix;
    }
}
