package unnamed;

/**
 * The default option of a {@link DefaultsConfig}.
 */
public final class DefaultOption {
}
