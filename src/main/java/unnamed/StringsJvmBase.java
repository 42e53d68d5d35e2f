package unnamed;

/**
 * Base of the string helpers.
 */
public abstract class StringsJvmBase {
}
