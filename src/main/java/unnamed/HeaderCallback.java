package unnamed;

import android.view.KeyEvent;

/**
 * A scanner session used outside the document editor (BarcodeDialog, DialogDocumentHeaders).
 * Each scanned code goes to the listener through MessageSink.write. ScannerFactory picks the
 * implementation by the selected device profile.
 */
public interface HeaderCallback {

    /** Sets the listener and starts passing codes to it. */
    void setListener(MessageSink listener);

    /** Hands a key event to the session (keyboard-wedge scanners). */
    void handleKeyEvent(KeyEvent keyEvent);

    /** Points a running session at another listener without restarting it. */
    void setDelegate(MultiTask task);

    void stop();

    default void setOnScanListener(MessageSink listener) {
        setListener(listener);
    }

    /** Starts the session for a new DialogDocumentHeaders search. */
    default void start(MultiTask task) {
        setListener(task);
    }

    /** Reattaches a session that survived its dialog's view. */
    default void attach(MultiTask task) {
        setDelegate(task);
    }
}
