package unnamed;

/**
 * Holds the binding target and the source holder; both references are final.
 */
public final class ServiceBinding {
    public final BindingTarget primary;
    public final SourceHolder secondary;

    public ServiceBinding(BindingTarget primary, SourceHolder secondary, BindingOptions options) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
