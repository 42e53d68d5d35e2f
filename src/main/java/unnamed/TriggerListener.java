package unnamed;

/** Listener kind of the EDA reader for trigger events (ScannerEventExecutor forwards them). */
public interface TriggerListener extends ScannerListener {
    default void onTriggerEvent(TriggerEvent event) {
    }
}
