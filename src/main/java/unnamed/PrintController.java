package unnamed;

import java.io.File;

/** Where the emulated printer keeps its files (the print buffer current.txt); the folder is made when missing. */
public final class PrintController {
    private PrintController() {
    }

    public static String getRequiredFolder() {
        File folder = new File(InventApp.app.getFilesDir(), "noviprinter");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
