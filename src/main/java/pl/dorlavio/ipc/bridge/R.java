package pl.dorlavio.ipc.bridge;

public final class R {
    private R() {
    }
}
