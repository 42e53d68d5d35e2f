package unnamed;

/**
 * Handler of a value together with the context it is written to.
 */
public interface ReactiveParent {
    void accept(Object value, Object context);
}
