/*
 * Turns a document into printer text and sends it to the document printer. print reads the
 * settings under PREFIX and builds lines() for each document. For printer types 1 and 2, escPos()
 * encodes those lines as ESC/POS bytes; for the other types, bitmap() draws them as an image for
 * the driver. lines() cuts or pads the text rows to the column count from columns(), using fit,
 * sides and repeat. The connection or driver is opened once for the whole list and closed after
 * the last document.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * A document as the document printer prints it (settings "DocumentPrinter/1/...", written by
 * DocumentPrinterFragment): its header, its lines and its total as text of the paper's width
 * (PrintFormat, 57 mm: 32 characters, 80 mm: 48). Printers reached by their address (Honeywell,
 * GoDEX) get it as ESC/POS text over the configured connection; the vendors with a driver of
 * their own (Sunmi, Zebra, PAX) get the same text drawn into a bitmap.
 */
public final class DocumentPrintout {
    public static final String PREFIX = "DocumentPrinter/1";
    /** ESC/POS code page 18 (PC852, Latin 2) with its Java charset. */
    public static final Charset CHARSET = Charset.isSupported("Cp852") ? Charset.forName("Cp852") : Charset.forName("ISO-8859-2");

    /**
     * Only static helpers; no instances are made.
     */
    private DocumentPrintout() {
    }

    /** Prints each of the documents on the document printer; a failure is shown to the user. */
    public static void print(Activity activity, List documents, DocumentHandle handle) {
        SharedPreferences prefs = InventApp.getPrefs();
        // The defaults (type 2, connection 1, "57mm") apply when a key was never written, so an
        // unset printer takes the address-based branch.
        int printerType = UiHelpers.findStateForVisibility(prefs.getInt(PREFIX + "/PrinterType", 2));
        ConnectionType connectionType = ConnectionType.fromValue(prefs.getInt(PREFIX + "/ConnectionType", 1));
        String address = prefs.getString(PREFIX + "/BluetoothAddress", "");
        int columns = columns(prefs.getString(PREFIX + "/PrintFormat", "57mm"));
        try {
            if (printerType == 1 || printerType == 2) {
                // Types 1 and 2 need an address; with none, the user sees a settings message and
                // nothing is opened or printed.
                if (address.isEmpty()) {
                    TAppInvent.notifier.showMessageText(activity, activity.getString(R.string.msg_ErrorPrinterSettings),
                            activity.getString(R.string.settings_Printers_Document_Printer_Label));
                    return;
                }
                PrinterConnection connection = new PrinterConnection(address);
                connection.open();
                // The try/finally closes the connection even when writing one document throws, and
                // the outer catch then reports the failure.
                try {
                    for (Object document : documents) {
                        connection.write(escPos(activity, (Document) document, columns));
                    }
                } finally {
                    connection.close();
                }
            } else {
                PrinterDriver driver = PrinterFactory.createDriver(activity, printerType, connectionType, address);
                driver.openConnection();
                try {
                    // Each document becomes its own bitmap and print call, all sent over the one
                    // open driver connection.
                    for (Object document : documents) {
                        driver.printBitmap(bitmap(lines(activity, (Document) document, columns)));
                    }
                } finally {
                    driver.closeConnection();
                }
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            // String.valueOf keeps the detail text non-null when the exception has no message.
            TAppInvent.notifier.showErrorDetails(activity,
                    activity.getString(R.string.error_connect_printer, connectionType.name), String.valueOf(e.getMessage()), e);
        }
    }

    /** Characters per line of the paper format ("57mm", "80mm"). */
    public static int columns(String printFormat) {
        String digits = printFormat == null ? "" : printFormat.replaceAll("[^0-9]", "");
        // Only the digits count: "80mm" gives 80, so 48 columns; "57mm", "" or null give 32, and
        // any width of 80 or more also gives 48.
        return !digits.isEmpty() && Integer.parseInt(digits) >= 80 ? 48 : 32;
    }

    /** The lines of the printout: header (first line), lines of the items, total. */
    public static ArrayList<String> lines(Activity activity, Document document, int columns) {
        ArrayList<String> lines = new ArrayList<>();
        String title;
        try {
            // A type without a title resource throws a RuntimeException from getString, and the
            // enum constant's name is printed instead.
            title = activity.getString(DocumentUtils.getTitleResId(document.documentType, 0));
        } catch (RuntimeException e) {
            title = String.valueOf(document.documentType);
        }
        lines.add(fit(title + " " + number(document), columns));
        if (document.operationDate != null) {
            lines.add(document.operationDate.format("yyyy-MM-dd HH:mm"));
        }
        lines.add(repeat('-', columns));
        BigDecimal total = BigDecimal.ZERO;
        for (ReceiptItem2 item : document.getItems()) {
            // Cancelled (storno) lines are neither printed nor added to the total.
            if (item.storno) {
                continue;
            }
            String name = item.settings != null && item.settings.name != null ? item.settings.name : String.valueOf(item.productName);
            lines.add(fit(name, columns));
            // A line without totalGross adds zero to the total and prints as 0.00.
            BigDecimal value = item.totalGross != null ? item.totalGross.toBigDecimal() : BigDecimal.ZERO;
            total = total.add(value);
            lines.add(sides("  " + quantity(item.quantity) + " x " + money(item.price), money(item.totalGross), columns));
        }
        lines.add(repeat('-', columns));
        // The printed total is the sum of the non-storno lines' gross values, not a stored
        // document total.
        lines.add(sides(activity.getString(R.string.print_document_total), money(new Decimal(total)), columns));
        return lines;
    }

    /** ESC/POS: initialise, code page, the header in bold, the other lines, feed and cut. */
    public static byte[] escPos(Activity activity, Document document, int columns) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ArrayList<String> lines = lines(activity, document, columns);
        // The printer is reset and its code page selected before any text, so the bytes from
        // CHARSET print as the intended letters.
        out.write(new byte[]{0x1B, 0x40, 0x1B, 0x74, 18}, 0, 5);
        out.write(new byte[]{0x1B, 0x45, 1}, 0, 3);
        write(out, lines.get(0));
        out.write(new byte[]{0x1B, 0x45, 0}, 0, 3);
        for (int i = 1; i < lines.size(); i++) {
            write(out, lines.get(i));
        }
        out.write(new byte[]{0x1B, 0x64, 4, 0x1D, 0x56, 66, 0}, 0, 7);
        return out.toByteArray();
    }

    /** The lines drawn in a monospaced font, 12 dots a character, for the drivers that print images. */
    public static Bitmap bitmap(List<String> lines) {
        // Glyph advance is assumed at 12 dots at text size 20; the width follows the longest line,
        // e.g. 32 characters give 384 dots.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, line.length() * 12);
        }
        // Each line takes 24 dots plus a margin of 8, e.g. 10 lines give 248; a width of 0 is
        // raised to 1 because a bitmap needs a positive size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), lines.size() * 24 + 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.size(); i++) {
            // The y value is the text baseline, 20 dots down for the first line and 24 more for
            // each line after it.
            canvas.drawText(lines.get(i), 0, 20 + i * 24, paint);
        }
        return bitmap;
    }

    private static void write(ByteArrayOutputStream out, String line) {
        byte[] bytes = (line + "\n").getBytes(CHARSET);
        out.write(bytes, 0, bytes.length);
    }

    private static String number(Document document) {
        // The document's text info is shown when it is non-empty; otherwise the document number is
        // used.
        return document.textInfo != null && !document.textInfo.isEmpty() ? document.textInfo : String.valueOf(document.docNumber);
    }

    private static String quantity(Decimal quantity) {
        // Trailing zeros are dropped without exponent form: 2.500 prints as "2.5" and 100 as
        // "100".
        return quantity == null ? "0" : quantity.toBigDecimal().stripTrailingZeros().toPlainString();
    }

    private static String money(Decimal value) {
        // Two decimals rounded half up, e.g. 12.345 prints as 12.35.
        return (value == null ? BigDecimal.ZERO : value.toBigDecimal()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String fit(String text, int columns) {
        return text.length() > columns ? text.substring(0, columns) : text;
    }

    private static String sides(String left, String right, int columns) {
        int gap = columns - left.length() - right.length();
        // With room, the gap pads the row to exactly columns, e.g. "Total" and "12.50" at 32
        // columns get 22 spaces; with no room, left is cut so one space and right still fit.
        return gap >= 1 ? left + repeat(' ', gap) + right : fit(left, columns - right.length() - 1) + " " + right;
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less yields an empty string.
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
