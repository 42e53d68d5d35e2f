/*
 * Starts the printer service under Robolectric with a pending print file in files/noviprinter and
 * a fake SDF app bound in-process. The service registers a callback with the fake in its first
 * transaction, and SdfApp.send then drives that callback with print requests. The tests read the
 * service's state through ServiceHolder.engine.buffer, which is replaced by a new empty printout
 * after a cut. One test checks the restored page, the foreground notification and the rendering of
 * the text plus cut. The other checks that a truncated pending file is dropped without stopping
 * the start.
 */
package pl.com.galnolix.android.inventapp.printing;

import pl.aldelin.noviprinter.NoviPrinterService;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import pl.com.galnolix.android.inventapp.FreshInstall;
import unnamed.Printout;
import unnamed.PrintJob;
import unnamed.PrinterCommand;
import unnamed.ServiceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The virtual printer service that other apps of the terminal start takes up its pending print, runs in the
 * foreground, and prints what the terminal's SDF app sends it: a cut hands the printout to its printing thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NoviPrinterServiceTest {
    /**
     * Interface descriptors: a transaction's token has to match the descriptor the receiving side
     * enforces.
     */
    private static final String SDF_SERVICE = "pl.aldelin.hdsoft.ISDFAidlInterface";
    private static final String SDF_CALLBACK = "pl.aldelin.hdsoft.ISDFAidlCallbackInterface";

    /** The SDF app's service as the printer service binds it: it keeps the callback registered with it (first call). */
    private static final class SdfApp extends Binder {
        /**
         * An AtomicReference, because the callback is set inside the binder call and read from the
         * test thread.
         */
        final AtomicReference<IBinder> callback = new AtomicReference<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface reads the caller's token and throws when it differs from the SDF
            // service descriptor.
            data.enforceInterface(SDF_SERVICE);
            // Only the first transaction code carries the callback binder; every other call is
            // simply answered.
            if (code == FIRST_CALL_TRANSACTION) callback.set(data.readStrongBinder());
            // An empty exception header, so the caller's readException returns normally.
            reply.writeNoException();
            return true;
        }

        /** A print request through the registered callback: the printer command, four values, two texts and the data. */
        void send(PrinterCommand command, byte[] bytes) throws Exception {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SDF_CALLBACK);
                // The fields are written in the order the callback reads them: the command's
                // ordinal, four zero ints, two empty strings and then the data.
                data.writeInt(command.ordinal());
                for (int i = 0; i < 4; i++) data.writeInt(0);
                data.writeString("");
                data.writeString("");
                // writeByteArray(null) writes a length of -1, which is how the cut is sent with no
                // data.
                data.writeByteArray(bytes);
                callback.get().transact(5, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply, so a
                // failure in the service fails the test here.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    private static String text(PrintJob page) throws Exception {
        // Each page is decoded with the charset name stored on it.
        return new String(page.data, page.encoding);
    }

    @Test
    public void startedServiceRestoresThePendingPrintAndPrintsTheSdfAppsRequest() throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        File folder = new File(app.getFilesDir(), "noviprinter");
        folder.mkdirs();
        // the print left by a caller: one text run (bytes of the text, as the ESC/POS engine keeps it)
        String pending = "Paragon 17";
        StringBuilder data = new StringBuilder();
        // Builds a comma-separated list of byte values, for example "P" gives 80; non-ASCII text
        // would give negative values, because Java bytes are signed.
        for (byte b : pending.getBytes(StandardCharsets.UTF_8)) data.append(data.length() > 0 ? "," : "").append(b);
        // The pending file holds a JSON pages array; each page has a command name, its bytes and
        // an encoding.
        Files.write(new File(folder, "current.txt").toPath(), ("{\"pages\":[{\"command\":\"PRN_TEXT\",\"data\":[" + data
                + "],\"encoding\":\"UTF-8\"}]}").getBytes(StandardCharsets.UTF_8));
        SdfApp sdf = new SdfApp();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(SDF_SERVICE).setPackage("pl.aldelin.hdsoft"),
                new ComponentName("pl.aldelin.hdsoft", "pl.aldelin.hdsoft.SDFAidlService"), sdf);

        // create and then startCommand with flags 0 and start id 1; the pending print is taken up
        // during this start.
        NoviPrinterService service = Robolectric.buildService(NoviPrinterService.class,
                new Intent(app, NoviPrinterService.class)).create().startCommand(0, 1).get();

        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull("the service runs in the foreground", foreground);
        // Right after the start, the buffer holds only the page restored from the file.
        assertEquals(1, ServiceHolder.engine.buffer.pages.size());
        assertEquals(pending, text(ServiceHolder.engine.buffer.pages.get(0)));

        assertTrue("the service registers its callback with the SDF app", FreshInstall.runUntil(() -> sdf.callback.get() != null, 5000));
        String lines = "Kawa ziarnista 1 x 24,99\nRazem 24,99\n";
        // The buffer is captured before the cut, because the cut replaces
        // ServiceHolder.engine.buffer and this object is the one that gets rendered.
        Printout printout = ServiceHolder.engine.buffer;
        sdf.send(PrinterCommand.PRN_TEXT, lines.getBytes(StandardCharsets.UTF_8));
        sdf.send(PrinterCommand.PRN_CUT, null);

        assertTrue("the printing thread renders the printout", FreshInstall.runUntil(() -> printout.loaded, 10000));
        // one strip: the text runs have no height of their own, the cut mark is 100 dots high
        assertEquals(1, printout.bitmaps.length);
        assertEquals(100, printout.bitmaps[0].getHeight());
        java.util.List<PrintJob> pages = printout.pages;
        // Three pages in order: the restored text, the text that was sent, and the cut.
        assertEquals(3, pages.size());
        assertEquals(pending, text(pages.get(0)));
        assertEquals(PrinterCommand.PRN_TEXT, pages.get(1).command);
        assertEquals(lines, text(pages.get(1)));
        assertEquals(PrinterCommand.PRN_CUT, pages.get(2).command);
        assertTrue("a new printout begins", ServiceHolder.engine.buffer.pages.isEmpty());
    }

    @Test
    public void aHalfWrittenPendingPrintIsDroppedAndTheServiceStarts() throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        File folder = new File(app.getFilesDir(), "noviprinter");
        folder.mkdirs();
        // the caller was stopped while writing its print
        Files.write(new File(folder, "current.txt").toPath(), "{\"pages\":[{\"command\":\"PRN_TE".getBytes(StandardCharsets.UTF_8));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(SDF_SERVICE).setPackage("pl.aldelin.hdsoft"),
                new ComponentName("pl.aldelin.hdsoft", "pl.aldelin.hdsoft.SDFAidlService"), new SdfApp());

        NoviPrinterService service = Robolectric.buildService(NoviPrinterService.class,
                new Intent(app, NoviPrinterService.class)).create().startCommand(0, 1).get();

        assertNotNull("the service runs in the foreground", shadowOf(service).getLastForegroundNotification());
        // The service still starts and runs in the foreground, and its buffer stays empty.
        assertTrue("no pending print is taken up", ServiceHolder.engine.buffer.pages.isEmpty());
    }
}
