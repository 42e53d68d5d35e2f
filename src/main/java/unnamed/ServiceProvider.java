package unnamed;

/**
 * Registry of encoders by the class they write: bind registers one and returns the registry, so
 * calls can be chained.
 */
public interface ServiceProvider {
    ServiceProvider bind(Class slot, AdapterContract adapter);
}
