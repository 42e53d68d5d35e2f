package unnamed;

/**
 * Creates the backend for one backend name from its context.
 */
public interface CctBackendFactory {
    EventBackend create(BackendContext context);
}
