package unnamed;

import java.util.List;
import java.util.logging.Level;

import io.reactivex.rxjava3.functions.Action;

import pl.com.galnolix.android.inventapp.R;

/**
 * Runs when one page of imported records has been written (MultiTask kinds 6 and 23): logs how
 * many records the page held and how long it took since startTime. Mode 0 is a CustomerWriter
 * page, mode 1 a ProductStatementWriter page. source is the page's origin, kept as given.
 */
public final class PageLoadedLogAction implements Action {
    public final Object writer;
    public final Object source;
    public final List list;
    public final long startTime;
    public final int mode;

    public PageLoadedLogAction(Object writer, Object source, List list, long startTime, int mode) {
        this.writer = writer;
        this.source = source;
        this.list = list;
        this.startTime = startTime;
        this.mode = mode;
    }

    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - startTime;
        if (mode == 0) {
            ((CustomerWriter) writer).logger.log(Level.INFO, InventApp.app.getApplicationContext()
                    .getString(R.string.customer_loaded_msg, list.size(), elapsed), false);
        } else {
            ((ProductStatementWriter) writer).syncSettings.log(Level.INFO, InventApp.app.getApplicationContext()
                    .getString(R.string.product_loaded_msg, list.size(), elapsed), false);
        }
    }
}
