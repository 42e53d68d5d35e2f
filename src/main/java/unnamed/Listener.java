package unnamed;

/** An observer registered with a ListenerSource. */
public interface Listener extends StateObserver {
}
