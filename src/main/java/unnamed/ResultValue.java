package unnamed;

/**
 * The value carried by a delivered result.
 */
public interface ResultValue extends Message2 {
}
