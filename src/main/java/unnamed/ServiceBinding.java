/*
 * Holds a ServiceProvider and a SourceHolder, fixed at construction.
 */
package unnamed;

public final class ServiceBinding {
    public final ServiceProvider primary;
    public final SourceHolder secondary;

    public ServiceBinding(ServiceProvider primary, SourceHolder secondary, ServiceConsumer options) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
