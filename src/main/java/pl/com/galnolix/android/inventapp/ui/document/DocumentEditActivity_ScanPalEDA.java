/*
 * Document editing screen that reads barcodes through a bound scanner service. onCreate binds
 * ServiceBinder with a CallbackDispatcher. configureReader does nothing until barcodeReader is
 * set; it then registers this activity as scan and trigger listener, opens and configures the
 * reader, and starts reading. Each onBarcodeEvent passes the scanned data to postUiMessage.
 * onPause releases the reader, onResume restarts it, and onDestroy removes the listeners,
 * disconnects the reader and unbinds the service connection.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;

import unnamed.BarcodeEvent;
import unnamed.BoundServiceConnection;
import unnamed.CallbackDispatcher;
import unnamed.Checks;
import unnamed.InventApp;
import unnamed.ScannerOpenException;
import unnamed.ScannerStartException;
import unnamed.ScannerCommands;
import unnamed.ScannerListener;
import unnamed.ScannerOwner;
import unnamed.ServiceBinder;
import unnamed.TriggerListener;

public class DocumentEditActivity_ScanPalEDA extends DocumentEditActivity implements ScannerListener, TriggerListener {
    /**
     * Null until assigned from outside this class, and again after onDestroy disconnects it.
     * startReading does not check it, so callers reach it only with a reader present.
     */
    public ScannerOwner barcodeReader;
    /**
     * Kept so onDestroy can unbind the service connection it holds.
     */
    public ServiceBinder serviceBinder;

    public final void configureReader() {
        ScannerOwner localReader = barcodeReader;
        if (localReader != null) {
            localReader.addListener(this, ScannerListener.class);
            barcodeReader.addListener(this, TriggerListener.class);
            try {
                barcodeReader.open();
            } catch (ScannerOpenException e) {
                Toast.makeText(DocumentEditActivity_ScanPalEDA.this, InventApp.app.getApplicationContext().getString(R.string.barcode_scanner_cannot_open), Toast.LENGTH_SHORT).show();
            }
            // The options ask for check digits on EAN-13, UPC-A and EAN-8, enable EAN-8 and window
            // mode, and turn off the bad-read notification.
            Map<String, Object> opts = new HashMap<>();
            opts.put("DEC_EAN13_CHECK_DIGIT_TRANSMIT", Boolean.TRUE);
            opts.put("DEC_UPCA_CHECK_DIGIT_TRANSMIT", Boolean.TRUE);
            opts.put("DEC_EAN8_CHECK_DIGIT_TRANSMIT", Boolean.TRUE);
            opts.put("DEC_EAN8_ENABLED", Boolean.TRUE);
            opts.put("DEC_WINDOW_MODE", Boolean.TRUE);
            opts.put("NTF_BAD_READ_ENABLED", Boolean.FALSE);
            barcodeReader.configure(opts);
            startReading();
        }
    }

    public final void startReading() {
        // A start failure is logged as severe and shown as a toast, and is not rethrown, so
        // configureReader and onResume carry on.
        try {
            barcodeReader.start();
        } catch (ScannerStartException e) {
            InventApp.logger.log(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.scan_reading_failed), e);
            Toast.makeText(this, InventApp.app.getApplicationContext().getString(R.string.scan_reading_cannot_start), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onBarcodeEvent(BarcodeEvent scanResult) {
        // Any exception from postUiMessage is logged here, so one bad scan does not escape the
        // listener callback.
        try {
            postUiMessage(scanResult.data);
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, "[DocumentEditActivity_ScanPalEDA] resultReceiver: ", e);
        }
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        ServiceBinder.bind(this, new CallbackDispatcher(9, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ScannerOwner localReader = barcodeReader;
        if (localReader != null) {
            localReader.removeListener(this, ScannerListener.class);
            barcodeReader.removeListener(this, TriggerListener.class);
            // disconnect the reader unless it is already closed
            ScannerOwner reader = barcodeReader;
            if (reader.closed) {
                Checks.warn("BarcodeReader is closed");
                return;
            }
            // Marking the reader closed before sending the command makes a repeated call take the
            // early return instead of disconnecting twice.
            reader.closed = true;
            ScannerCommands.check(reader.execute(ScannerCommands.create("scanner.disconnect")));
            barcodeReader = null;
        }
        ServiceBinder binder = serviceBinder;
        if (binder != null) {
            // The connection is cleared after unbinding so the same binder is not unbound a second
            // time.
            BoundServiceConnection connection = binder.connection;
            if (connection != null) {
                binder.context.unbindService(connection);
                binder.connection = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ScannerOwner localReader = barcodeReader;
        if (localReader != null) {
            // Pausing releases the scanner without closing it, so onResume can start reading
            // again; a closed reader only produces a warning.
            if (!localReader.closed) {
                ScannerCommands.check(localReader.execute(ScannerCommands.create("scanner.release")));
                return;
            }
            Checks.warn("BarcodeReader is closed");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (barcodeReader != null) {
            startReading();
        }
    }
}
