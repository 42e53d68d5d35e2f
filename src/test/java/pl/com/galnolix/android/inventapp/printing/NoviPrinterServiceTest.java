package pl.com.galnolix.android.inventapp.printing;

import pl.aldelin.noviprinter.NoviPrinterService;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pl.com.galnolix.android.inventapp.FreshInstall;
import unnamed.PrintJob;
import unnamed.ServiceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The virtual printer service that other apps of the terminal start takes up its pending print and runs in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class NoviPrinterServiceTest {

    @Test
    public void startedServiceRestoresThePendingPrintAndGoesForeground() throws Exception {
        Application app = FreshInstall.installed(System.currentTimeMillis());
        File folder = new File(app.getFilesDir(), "noviprinter");
        folder.mkdirs();
        // the print left by a caller: one text run (bytes of the text, as the ESC/POS engine keeps it)
        String text = "Paragon 17";
        StringBuilder data = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) data.append(data.length() > 0 ? "," : "").append(b);
        Files.write(new File(folder, "current.txt").toPath(), ("{\"pages\":[{\"command\":\"PRN_TEXT\",\"data\":[" + data
                + "],\"encoding\":\"UTF-8\"}]}").getBytes(StandardCharsets.UTF_8));

        NoviPrinterService service = Robolectric.buildService(NoviPrinterService.class,
                new Intent(app, NoviPrinterService.class)).create().startCommand(0, 1).get();

        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull("the service runs in the foreground", foreground);
        assertEquals(1, ServiceHolder.engine.buffer.pages.size());
        PrintJob page = ServiceHolder.engine.buffer.pages.get(0);
        assertEquals(text, new String(page.data, page.encoding));
    }
}
