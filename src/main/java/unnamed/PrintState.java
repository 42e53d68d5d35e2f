package unnamed;

/** Shared state of the printout preview rendering: the widest bitmap rendered so far, in pixels. */
public final class PrintState {
    public static int maxWidth;

    private PrintState() {
    }
}
