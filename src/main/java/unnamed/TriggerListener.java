package unnamed;

/** Listener kind of the EDA reader for trigger events (ScannerEventExecutor consumes them). */
public interface TriggerListener extends ScannerListener {
}
