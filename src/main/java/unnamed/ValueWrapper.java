package unnamed;

/**
 * Subclasses supply another JsonAdapterBase through unwrap.
 */
public abstract class ValueWrapper extends JsonAdapterBase {

    public abstract JsonAdapterBase unwrap();
}
