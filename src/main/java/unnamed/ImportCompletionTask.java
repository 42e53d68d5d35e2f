/*
 * Runnable that finishes a document: it saves the document when it has at least one item that is
 * not cancelled and autosave is on, and then optionally releases the document handle and clears
 * the app's current and associated documents. The release and clearing run in a finally block, so
 * they happen before the callback and even when saving throws. The callback then gets onSuccess
 * only if the save completed. No save attempt, a failed save, or any other error all lead to
 * onFailure.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class ImportCompletionTask implements Runnable {
    
    public final DocumentInfo task;
    public final boolean forceRetry;
    public final Activity activity;
    public final boolean releaseLock;
    public final DocumentHandle document;
    public final boolean finishAll;
    public final ActivityCallback callback;

    public ImportCompletionTask(
            final DocumentInfo task,
            final boolean forceRetry,
            final Activity activity,
            final boolean releaseLock,
            final DocumentHandle document,
            final boolean finishAll,
            final ActivityCallback callback) {
        this.task = task;
        this.forceRetry = forceRetry;
        this.activity = activity;
        this.releaseLock = releaseLock;
        this.document = document;
        this.finishAll = finishAll;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final DocumentInfo task = this.task;
        final boolean forceRetry = this.forceRetry;
        final Activity activity = this.activity;
        final boolean releaseLock = this.releaseLock;
        final DocumentHandle document = this.document;
        final boolean finishAll = this.finishAll;
        boolean success = false;

        try {
            boolean hasItems = false;

            // Items are read as ReceiptItem2; any other element type throws here and lands in the
            // outer catch.
            final ArrayList items = task.document.items;
            final int size = items.size();

            // The loop does not stop early; hasItems becomes true if any item has storno false. An
            // empty list leaves it false.
            for (int index = 0; index < size; index++) {
                final ReceiptItem2 item = (ReceiptItem2) items.get(index);
                if (!item.storno) {
                    hasItems = true;
                }
            }

            // When there is nothing to save or autosave is off, success stays false and onFailure
            // runs even though nothing went wrong.
            if (hasItems && task.document.autoSave) {
                try {
                    task.save(forceRetry);
                    success = true;
                } catch (Throwable saveError) {
                    InventApp.logger.logError(Level.SEVERE, saveError.getMessage(), saveError);
                    TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.bd_zapisu),
                            activity.getString(R.string.wykonac_zapis_offline), saveError);
                }
            }
        } catch (Throwable error) {
            InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.bd_zapisu), error.getMessage(), error);
        } finally {
            // Runs whether the save succeeded, failed or was skipped.
            if (releaseLock) {
                document.release();
            }

            // Clears both app-wide document references, so later screens no longer see this
            // document as current.
            if (finishAll) {
                ErrorWindowHelper notifier = TAppInvent.notifier;
                ((TAppInvent) InventApp.app).clearCurrentDocument();
                ((TAppInvent) InventApp.app).clearAssociatedDocument();
            }

        }

        // The callback runs after cleanup and outside the try, so an exception thrown by the
        // callback is not caught here.
        if (success) {
            this.callback.onSuccess();
        } else {
            this.callback.onFailure();
        }
    }
}
