package unnamed;

/**
 * Output configuration that wraps a platform holder object; base of the API-level forms
 * (SurfaceOutputConfig and its subclasses).
 */
public class BaseOutputConfig extends OutputConfigImpl {
    public BaseOutputConfig(Object impl) {
        super(impl);
    }
}
