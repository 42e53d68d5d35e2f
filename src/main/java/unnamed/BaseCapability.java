package unnamed;

/**
 * Root of the capability interfaces.
 */
public interface BaseCapability {
}
