package unnamed;

/**
 * value is fixed at construction. enabled starts false and may be changed by holders.
 */
public final class ValueHolder {
    public boolean enabled;
    public final Payload value;

    public ValueHolder(Payload value) {
        this.value = value;
    }
}
