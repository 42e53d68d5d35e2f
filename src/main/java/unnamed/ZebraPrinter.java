/*
 * Drives a Zebra printer through a PrinterConnection opened on a stored address. openConnection
 * must run first: it opens the link and reads the printer language, setting ZPL when the language
 * reads as 0. For languages 2 or 3 it also reads media settings to choose journal or label mode.
 * printBitmap renders a bitmap either as a CPCL job carrying a 1-bit raster or as a GRF graphic
 * recalled by a ZPL format. closeConnection releases the link, and checkConnection opens and
 * closes a separate connection only to test that the printer answers.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.logging.Level;

public final class ZebraPrinter implements PrinterDriver {
    public final String address;
    /**
     * Null until openConnection succeeds, and null again after closeConnection or a failed open.
     */
    public PrinterConnection connection;
    /**
     * Language code read from the printer; 0 before opening and after closing.
     */
    public int language = 0;
    public final ConnectionType config;
    /**
     * Rounded from the constructor's doubles, so 203.6 becomes 204. printBitmap uses them as the
     * minimum page size and centres smaller bitmaps inside it.
     */
    public final int offsetX;
    public final int offsetY;
    /**
     * Starts as journal mode; readCpclMode may change it. It chooses JOURNAL or LABEL and whether
     * POSTFEED is sent in CPCL jobs.
     */
    public boolean journalMode = true;

    public ZebraPrinter(ConnectionType connectionType, String address, double offsetX, double offsetY) {
        this.address = address;
        this.config = connectionType;
        this.offsetX = kotlin.math.MathKt.roundToInt(offsetX);
        this.offsetY = kotlin.math.MathKt.roundToInt(offsetY);
    }

    /**
     * A failed or null read of either variable becomes an empty string, so matching always runs on
     * two strings.
     */
    public void readCpclMode() {
        String ezplMediaType;
        try {
            String mediaType;
            try {
                ezplMediaType = PrinterVariables.getVariable("ezpl.media_type", this.connection);
                ezplMediaType = ezplMediaType != null ? ezplMediaType.trim() : "";
            }
            catch (Exception exception) {
                ezplMediaType = "";
            }
            try {
                mediaType = PrinterVariables.getVariable("media.type", this.connection);
                mediaType = mediaType != null ? mediaType.trim() : "";
            }
            catch (Exception exception) {
                mediaType = "";
            }
            // Lowercasing with the root locale keeps matching independent of the device language.
            Locale locale = Locale.ROOT;
            String ezplLower = ezplMediaType.toLowerCase(locale);
            String mediaLower = mediaType.toLowerCase(locale);
            // ezpl.media_type wins over media.type. For example, an empty ezpl value with
            // media.type "Journal" gives journal mode. If neither value matches any keyword,
            // journalMode keeps its current value.
            if (ezplLower.contains("cont")) {
                this.journalMode = true;
            } else if (ezplLower.contains("gap") || ezplLower.contains("mark") || ezplLower.contains("label")) {
                this.journalMode = false;
            } else if (mediaLower.contains("journal")) {
                this.journalMode = true;
            } else if (mediaLower.contains("label")) {
                this.journalMode = false;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Zebra Printer ezpl.media_type: ");
            stringBuilder.append(ezplMediaType);
            stringBuilder.append(", media.type: ");
            stringBuilder.append(mediaType);
            stringBuilder.append(", CPCL Mode: ");
            stringBuilder.append(this.journalMode ? "JOURNAL" : "LABEL");
            InventApp.logger.log(Level.INFO, stringBuilder.toString());
        }
        catch (Exception exception) {
            InventApp.logger.logException(Level.WARNING, "Read CPCL mode failed: " + exception.getMessage(), exception);
        }
    }

    @Override
    public void openConnection() throws Exception {
        try {
            this.connection = new PrinterConnection(this.address);
            this.connection.open();
            PrinterStatusReader printerStatusReader = StatusReaderFactory.create(this.connection);
            // A failed read is only logged and language keeps its current value. After a close
            // that value is 0, which leads to the ZPL switch below.
            try {
                this.language = printerStatusReader.readLanguage();
            }
            catch (Exception exception) {
                InventApp.logger.logException(Level.WARNING, exception.getMessage(), exception);
            }
            // no language reported: switch the printer to ZPL
            if (this.language == 0) {
                this.connection.write("! U1 setvar \"device.languages\" \"zpl\"\n".getBytes(StandardCharsets.UTF_8));
                // Recorded as 1 without reading the language back from the printer.
                this.language = 1;
                InventApp.logger.log(Level.INFO, "Zebra Printer Set ZPL Language");
            }
            InventApp.logger.log(Level.INFO, "Zebra Printer Language: " + UiHelpers.printerLanguageName(this.language));
            // readCpclMode runs only for languages 2 and 3; other languages leave journalMode
            // untouched.
            if (this.language == 2 || this.language == 3) {
                this.readCpclMode();
                return;
            }
        }
        catch (Exception exception) {
            // A partly opened connection is closed and cleared before rethrowing. A close failure
            // is logged so it does not replace the original error.
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            }
            catch (Exception closeException) {
                InventApp.logger.logException(Level.SEVERE, closeException.getMessage(), closeException);
            }
            this.connection = null;
            // The new message names the connection type and appends the original message.
            throw new Exception(InventApp.app.getApplicationContext().getString(R.string.printer_connect_failed, this.config.label) + ": " + exception.getMessage());
        }
    }

    @Override
    public void closeConnection() {
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
        // Reset even when there is no connection, so the next open reads the language again.
        this.language = 0;
    }

    @Override
    public boolean printBitmap(Bitmap bitmap) throws IOException, ConversionException, AppException3 {
        // Ordinal 1 or 2 builds a CPCL raster job, and 0 falls through to the GRF path below. Any
        // other value is reported through Checks.unexpectedValue and, if that returns, gives
        // false.
        switch (StringUtil.ordinal(this.language)) {
            default: {
                Checks.unexpectedValue("Unexpected value: " + UiHelpers.printerLanguageName(this.language));
                return false;
            }
            case 1:
            case 2: {
                // The bitmap is centred when the offset is larger. For example, offsetX 400 and
                // width 300 give a left margin of 50; otherwise the margin is 0.
                int left = this.offsetX > bitmap.getWidth() ? (this.offsetX - bitmap.getWidth()) / 2 : 0;
                int top = this.offsetY > bitmap.getHeight() ? (this.offsetY - bitmap.getHeight()) / 2 : 0;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One bit per pixel, with each row padded to whole bytes. A width of 300 needs 38
                // bytes per row, so a 300×100 image uses 3800 bytes.
                byte[] bits = new byte[(width + 7) / 8 * height];
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                int row = 0;
                while (row < height) {
                    int rowOffset = row * ((width + 7) / 8);
                    int column = 0;
                    while (column < width) {
                        int pixel = pixels[row * width + column];
                        // Pixels with alpha below 128 stay blank.
                        if (Color.alpha(pixel) >= 128) {
                            int red = Color.red(pixel);
                            int green = Color.green(pixel);
                            int blue = Color.blue(pixel);
                            // dark enough pixels become printed dots
                            if ((red * 299 + green * 587 + blue * 114) / 1000 < 180) {
                                int index = rowOffset + column / 8;
                                // The leftmost pixel takes the most significant bit. Column 10
                                // lands in byte 1 of the row with mask 128>>2, which is 32.
                                bits[index] = (byte)(bits[index] | 128 >> column % 8);
                            }
                        }
                        ++column;
                    }
                    ++row;
                }
                int bytesPerRow = (bitmap.getWidth() + 7) / 8;
                // The page is never narrower than offsetX nor than the padded image after its
                // margin. With offsetX 400, left 50 and 38 bytes per row: max(400, 354) = 400.
                int pageWidth = Math.max(this.offsetX, left + bytesPerRow * 8);
                int pageHeight = Math.max(this.offsetY, bitmap.getHeight() + top);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The header carries the computed page height and a print quantity of 1.
                stream.write(("! 0 200 200 " + pageHeight + " 1\r\n").getBytes(StandardCharsets.US_ASCII));
                stream.write((this.journalMode ? "JOURNAL\r\n" : "LABEL\r\n").getBytes(StandardCharsets.US_ASCII));
                stream.write(("PAGE-WIDTH " + pageWidth + "\r\n").getBytes(StandardCharsets.US_ASCII));
                // The CG arguments are the width in bytes, the height in dots and the x and y
                // position. The raw bit bytes follow straight after the trailing space.
                stream.write(("CG " + bytesPerRow + " " + bitmap.getHeight() + " " + left + " " + top + " ").getBytes(StandardCharsets.US_ASCII));
                stream.write(bits);
                stream.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                if (this.journalMode) {
                    // Only journal mode feeds 80 extra before printing.
                    stream.write("POSTFEED 80\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                stream.write("PRINT\r\n".getBytes(StandardCharsets.US_ASCII));
                // The whole job goes out in a single write.
                this.connection.write(stream.toByteArray());
                return true;
            }
            case 0: 
        }
        // The GRF path wraps the bitmap for the encoder.
        BitmapSource bitmapSource = new BitmapSource();
        if (bitmap != null) {
            bitmapSource.value = bitmap;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            String fileType = "GRF".toUpperCase();
            ImageEncoder encoder;
            if (!fileType.equals("GRF") && !fileType.equals("PNG")) {
                if (!fileType.equals("PCX")) {
                    throw new ConversionException("Unsupported file type for graphics conversion");
                }
                encoder = new RasterEncoder(7);
            } else {
                encoder = new GrfEncoder();
            }
            // The encoded graphic is sent first. The format that recalls it follows, and then ~ID
            // deletes INVENTBITMAP.GRF from the printer.
            encoder.encodeRaster(bitmapSource, stream);
            this.connection.write(stream.toByteArray());
            // ^LL sets the label length to the bitmap height plus 50, and ^FO0,50 places the image
            // 50 dots down. For a 300-dot-high bitmap this gives ^LL350.
            String command = "^XA^LL" + (bitmap.getHeight() + 50) + "^FO0,50^XGINVENTBITMAP.GRF,1,1^FS^XZ";
            this.connection.write(command.getBytes(StandardCharsets.UTF_8));
            this.connection.write("~IDINVENTBITMAP.GRF".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        // A null bitmap is reported through Checks.nullArgument; false is returned if that call
        // returns.
        Checks.nullArgument("bitmap arg cannot be null");
        return false;
    }

    @Override
    public void checkConnection() throws Exception {
        PrinterConnection printerConnection = null;
        try {
            printerConnection = new PrinterConnection(this.address);
            printerConnection.open();
            // An open that raises no error but leaves the connection unconnected counts as no
            // response. The catch below then wraps this message as well, giving "connect failed:
            // no response" text.
            if (!printerConnection.connected) {
                throw new Exception(InventApp.app.getApplicationContext().getString(R.string.printer_connect_failed_no_response));
            }
        }
        catch (Throwable throwable) {
            try {
                // Every throwable, including the no-response exception, becomes an Exception with
                // the localized connect-failed message. The finally block closes the connection
                // first.
                throw new Exception(InventApp.app.getApplicationContext().getString(R.string.printer_connect_failed, this.config.label) + ": " + throwable.getMessage());
            }
            finally {
                if (printerConnection != null) {
                    try {
                        printerConnection.close();
                    }
                    catch (Exception exception) {
                        InventApp.logger.logException(Level.SEVERE, exception.getMessage(), exception);
                    }
                }
            }
        }
        try {
            // Reached only when opening succeeded, so the connection is non-null here; a close
            // failure is just logged.
            printerConnection.close();
        }
        catch (Exception exception) {
            InventApp.logger.logException(Level.SEVERE, exception.getMessage(), exception);
        }
    }
}
