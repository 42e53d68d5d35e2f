package unnamed;

import android.os.Looper;

public final class MainThreadHandler {
    /**
     * The constructor keeps only the scheduler. The looper argument is not stored.
     */
    public static final MainThreadHandler MAIN = new MainThreadHandler(new BitmapPrintFactory(3), Looper.getMainLooper());
    public final BitmapPrintFactory scheduler;

    public MainThreadHandler(BitmapPrintFactory bitmapPrintFactory, Looper looper) {
        this.scheduler = bitmapPrintFactory;
    }
}
