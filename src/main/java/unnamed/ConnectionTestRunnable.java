/*
 * Runs one connection check and reports the outcome to the user through TAppInvent.notifier. Mode
 * 1 opens a session through the app and waits for it to connect; any other mode only tries a bare
 * socket connect within the data-exchange timeout. Whatever happens, an opened session is
 * disconnected and the handle is released in the finally block.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.DualEditTextFragment;
import pl.com.galnolix.android.inventapp.R;

/**
 * Tests the address typed into a DualEditTextFragment (host and port) on a worker thread. Mode 1
 * opens a data-exchange session to the server; mode 0 only opens a TCP connection (the KK server).
 * The result is shown as a message; the handle (progress) is released at the end.
 */
public final class ConnectionTestRunnable implements Runnable {
    public final DualEditTextFragment fragment;
    public final DocumentHandle handle;
    public final String host;
    public final String port;
    public final int mode;

    public ConnectionTestRunnable(DualEditTextFragment fragment, DocumentHandle handle, String host, String port, int mode) {
        this.fragment = fragment;
        this.handle = handle;
        this.host = host;
        this.port = port;
        this.mode = mode;
    }

    @Override
    public void run() {
        SyncController conn = null;
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            if (this.mode == 1) {
                // Host and port are joined as "host:port" for the session lookup.
                conn = app.openSessionForHost(this.handle, this.host + ":" + this.port);
                conn.connect();
                conn.logger.log(Level.INFO, app.getString(R.string.log_server_connection_test), true);
                conn.awaitConnection();
            } else {
                // The setting is stored as text in seconds; the default "20" gives 20 * 1000 =
                // 20000 ms. A non-numeric value throws NumberFormatException, which the first
                // catch reports as a bad address.
                int timeout = Integer.parseInt(InventApp.getPrefs().getString("DataExchange/Timeout", "20")) * 1000;
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(this.host, Integer.parseInt(this.port)), timeout);
                } finally {
                    // The socket is closed whether or not connect succeeds; the test only needs
                    // connect to return.
                    socket.close();
                }
            }
            TAppInvent.notifier.showMessageText(this.fragment.getActivity(),
                    InventApp.app.getApplicationContext().getString(R.string.dialog_title_information),
                    InventApp.app.getApplicationContext().getString(R.string.info_connection_established));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Reached when the port or timeout text is not a number, among others; the exception
            // message is appended to the address error.
            String title = InventApp.app.getApplicationContext().getString(R.string.dialog_title_error);
            String details = InventApp.app.getApplicationContext().getString(R.string.error_invalid_address_or_port) + "\n" + e.getMessage();
            TAppInvent.notifier.showErrorDetails(this.fragment.getActivity(), title, details, e);
        } catch (Exception e) {
            // Recognized exceptions get the generic connection-failed text; any other shows its
            // class and message so the cause stays visible.
            if (ErrorClassifier.isRecognized(e)) {
                TAppInvent.notifier.showErrorDetails(this.fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), InventApp.app.getApplicationContext().getString(R.string.error_connection_failed) + "\n", e);
            } else {
                TAppInvent.notifier.showErrorDetails(this.fragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.dialog_title_error), String.valueOf(e.getClass()) + e.getMessage(), e);
            }
        } finally {
            // conn is set as soon as openSessionForHost returns, so it is disconnected even when
            // connect or awaitConnection fails.
            if (conn != null) {
                conn.disconnect();
            }
            this.handle.release();
        }
    }
}
