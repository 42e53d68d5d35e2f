package unnamed;

/**
 * An encoder registered for one class in an encoder map.
 */
public interface TypedObjectEncoder extends ObjectEncoder {
}
