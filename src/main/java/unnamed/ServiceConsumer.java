package unnamed;

/**
 * A component that receives the services a ServiceBinding is made with.
 */
public interface ServiceConsumer {
}
