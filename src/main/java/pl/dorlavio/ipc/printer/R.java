package pl.dorlavio.ipc.printer;

public final class R {
    private R() {
    }
}
