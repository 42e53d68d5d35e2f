package unnamed;

public interface Capability extends BaseCapability {
    /** True stops a walk over the stored items at this one. */
    boolean test(Object value);
}
