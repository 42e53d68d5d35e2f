package unnamed;

/**
 * Supplies a value on each call of get; get may throw.
 */
public interface ServiceApiBase extends ValueSupplier {
    @Override
    Object get() throws Throwable;
}
