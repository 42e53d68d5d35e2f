package unnamed;

/** Supplies a value on request (a supplier); get may build a new value on each call and may throw. */
public interface ValueSupplier {
    Object get() throws Throwable;
}
