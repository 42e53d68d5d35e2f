package unnamed;

/** Sleeps the calling thread; an interrupt ends the sleep early and keeps the interrupt flag. */
public final class Sleeper {
    private Sleeper() {
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
