package unnamed;

// The part of the bundled dependency-injection runtime (Firebase components: the deferred handler) that LazySupplier reaches.
public interface ActivityCallbackImpl {
}
