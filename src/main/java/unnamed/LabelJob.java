package unnamed;

import android.content.SharedPreferences;

/**
 * A print job on a mobile label printer: the label template (a file in files/labels), label size
 * in millimetres, printer vendor type, how the printer is reached, and labelCount, the number of
 * labels printed side by side (the template's columns).
 */
public final class LabelJob {
    /**
     * Printer name and address as shown in error messages; settings and connection are the same
     * object.
     */
    public static final class PrinterTarget {
        public final String printerName;
        public final String address;

        public PrinterTarget(String printerName, String address) {
            this.printerName = printerName;
            this.address = address;
        }
    }

    public final String fileName;
    public final double width;
    public final double height;
    public final int printerType;
    public final ConnectionType connectionType;
    public final String address;
    public final int labelCount;
    public final int printerId;
    public final PrinterTarget settings;
    public final PrinterTarget connection;

    public LabelJob(String fileName, double width, double height, int printerType, ConnectionType connectionType, String address, int columns) {
        this(fileName, width, height, printerType, connectionType, address, columns, 0);
    }

    private LabelJob(String fileName, double width, double height, int printerType, ConnectionType connectionType, String address, int columns, int printerId) {
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.printerType = printerType;
        this.connectionType = connectionType;
        this.address = address;
        this.labelCount = Math.max(columns, 1);
        this.printerId = printerId;
        this.settings = new PrinterTarget(connectionType.name + " " + address, address);
        this.connection = this.settings;
    }

    /**
     * Reads the job of the label printer stored under settingsKey (e.g. "KKServer/Host2"), as the
     * printer settings screen saved it.
     */
    public LabelJob(String settingsKey, int printerId) {
        this(readString(settingsKey + "/TemplateFileName", ""),
                parseDouble(readString(settingsKey + "/LabelWidth2", "0")),
                parseDouble(readString(settingsKey + "/LabelHeight2", "0")),
                UiHelpers.findStateForVisibility(InventApp.getPrefs().getInt(settingsKey + "/PrinterType", 0)),
                ConnectionType.fromCode(InventApp.getPrefs().getInt(settingsKey + "/ConnectionType", 1)),
                readString(settingsKey + "/BluetoothAddress", ""),
                parseInt(readString(settingsKey + "/Columns", "1")),
                printerId);
    }

    private static String readString(String key, String defaultValue) {
        SharedPreferences prefs = InventApp.getPrefs();
        String value = prefs.getString(key, defaultValue);
        return value != null ? value : defaultValue;
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
