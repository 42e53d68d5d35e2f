package unnamed;

/** Told when the main thread has not answered for longer than the watchdog allows (an ANR). */
public interface AnrListener {
    void onAppNotResponding(ANRError error);
}
