package unnamed;

/**
 * A value obtained on demand (a provider): get() returns it, creating it first if needed.
 */
public interface LazyValue {
    Object get();
}
