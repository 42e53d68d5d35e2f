package unnamed;

/**
 * A unique marker object with a readable name, compared by identity.
 */
public final class SentinelType {
    public final String symbol;
    public final int flags;

    public SentinelType(String symbol, int flags) {
        this.symbol = symbol;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "<" + this.symbol + ">";
    }
}
