package unnamed;

import android.graphics.Bitmap;

/**
 * A label or receipt printer as the printing code drives it: open the connection, print rendered
 * bitmaps, close it. checkConnection is the settings screen's connection test.
 */
public interface PrinterDriver {
    void openConnection() throws Exception;

    void closeConnection();

    boolean printBitmap(Bitmap bitmap) throws Exception;

    /**
     * Drivers without a check of their own open and close the connection.
     */
    default void checkConnection() throws Exception {
        openConnection();
        closeConnection();
    }

    /** Opens the connection and closes it again (the connection test under its other name). */
    default void runAndClose() throws Exception {
        openConnection();
        closeConnection();
    }
}
