package pl.dorlavio.ipc.barcode.scanner;

public final class R {
    private R() {}
}
