package unnamed;

import android.content.Context;

/**
 * Loads the emoji font named by a font request: fetchFonts asks the provider (through
 * printFactory) for the font; callback is told the result; finish drops the request.
 */
public class FontRequestLoader {
    public final Object lock = new Object();
    public final Context context;
    public final BitmapPrintFactory printFactory;
    public final FontFetcher fetcher;
    public LoadCallback callback;

    public FontRequestLoader(Context context, BitmapPrintFactory printFactory, FontFetcher fetcher) {
        this.context = context.getApplicationContext();
        this.printFactory = printFactory;
        this.fetcher = fetcher;
    }

    public FontInfo fetchFonts() throws Exception {
        return this.fetcher.fetch(this.context);
    }

    public void finish() {
        synchronized (this.lock) {
            this.callback = null;
        }
    }

    /** Asks the font provider for the font. */
    public interface FontFetcher {
        FontInfo fetch(Context context) throws Exception;
    }
}
