package unnamed;

/** Provides the coordinator of the stored messages (a lazily made value). */
public interface MessageStoreCoordinator extends LazyValue {
}
