/*
 * Holds the scanner API package name as a shared string constant.
 */
package pl.dorlavio.ipc.barcode.scanner;

public final class BarcodeScannerApiKt {
    public static final String API_NAME = "pl.dorlavio.ipc.barcode.scanner";
}
