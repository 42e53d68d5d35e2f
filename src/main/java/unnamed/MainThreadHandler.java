/*
 * Holds one shared instance built around a BitmapPrintFactory and lazily creates a single app-wide
 * Handler bound to the main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadHandler {
    /**
     * Created when the class loads; the constructor keeps only the factory.
     */
    public static final MainThreadHandler MAIN = new MainThreadHandler(new BitmapPrintFactory(3), Looper.getMainLooper());
    public final BitmapPrintFactory scheduler;

    public MainThreadHandler(BitmapPrintFactory bitmapPrintFactory, Looper looper) {
        this.scheduler = bitmapPrintFactory;
    }

    /**
     * volatile makes a thread that sees a non-null value also see a fully constructed Handler.
     */
    private static volatile android.os.Handler mainHandler;

    /** A Handler on the main thread (one for the whole app). */
    public static android.os.Handler getInstance() {
        if (mainHandler == null) {
            synchronized (MainThreadHandler.class) {
                // The second check inside the lock stops two racing threads from each creating a
                // Handler.
                if (mainHandler == null) {
                    mainHandler = new android.os.Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
