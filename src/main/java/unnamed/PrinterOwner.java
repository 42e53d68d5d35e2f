package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import java.util.Collections;
import java.util.logging.Level;

import pl.dorlavio.ipc.bridge.PepBridge;
import pl.dorlavio.ipc.printer.Elements;
import pl.dorlavio.ipc.printer.PrinterApi;
import pl.dorlavio.ipc.printer.PrinterApiInterface;
import pl.dorlavio.ipc.printer.TemplateGenerator;
import pl.dorlavio.ipc.printer.model.Align;
import pl.dorlavio.ipc.printer.model.ImageElement;

/**
 * PAX printer driver: binds the terminal services' printer service and prints each bitmap as a
 * one-image template. printerApi is set by PrinterBindCallback while the service is bound.
 */
public final class PrinterOwner implements PrinterDriver {
    public final Activity activity;
    public volatile PrinterApiInterface printerApi;
    public PepBridge bridge;

    public PrinterOwner(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openConnection() throws Exception {
        bridge = PrinterApi.INSTANCE.build(activity);
        if (bridge == null) {
            throw new Exception("Printer service is not available");
        }
        bridge.setBindCallback(new PrinterBindCallback(this));
        bridge.bind();
        long start = System.currentTimeMillis();
        // wait up to three seconds for the service to bind
        while (printerApi == null && System.currentTimeMillis() < start + 3000) {
            ThreadUtil.sleep(10);
        }
        if (printerApi == null) {
            closeConnection();
            throw new Exception("Printer service did not answer");
        }
    }

    @Override
    public void closeConnection() {
        if (bridge != null) {
            bridge.unBind();
            bridge.release();
            bridge = null;
        }
        printerApi = null;
    }

    /**
     * The bitmap may be at most ImageElement.MAX_WIDTH wide and is recycled once encoded. Waits up
     * to ten seconds for the service's answer; an error answer throws with its description.
     */
    @Override
    public boolean printBitmap(Bitmap bitmap) throws Exception {
        PrinterApiInterface api = printerApi;
        if (api == null) {
            throw new Exception("Printer service is not bound");
        }
        TemplateGenerator template = new TemplateGenerator(Collections.<String, String>emptyMap(),
                new Elements(Collections.singletonList(ImageElement.Companion.build(bitmap, Align.CENTER,
                        Bitmap.CompressFormat.PNG, ImageElement.QUALITY, Base64.NO_WRAP))));
        boolean[] success = new boolean[1];
        boolean[] error = new boolean[1];
        String[] message = new String[1];
        api.print(template.toJson(), new PrinterResultCallback(success, error, message));
        long start = System.currentTimeMillis();
        while (!success[0] && !error[0] && System.currentTimeMillis() < start + 10000) {
            ThreadUtil.sleep(10);
        }
        if (error[0]) {
            throw new Exception(message[0]);
        }
        if (!success[0]) {
            InventApp.logger.log(Level.WARNING, "PAX printer: no answer to the print request");
        }
        return success[0];
    }
}
