package unnamed;

/** Listener kind of the EDA reader for menu command responses. */
public interface MenuCommandListener extends ScannerListener {
}
