package unnamed;

/**
 * A value handed out once: enabled starts false and is set by the holder that takes the value.
 * The no-argument form starts empty and its task fills value.
 */
public final class ValueHolder {
    public boolean enabled;
    public Object value;

    public ValueHolder() {
    }

    public ValueHolder(Object value) {
        this.value = value;
    }
}
