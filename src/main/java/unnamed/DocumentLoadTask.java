/*
 * Loads the records for a list of ids, plus the customer list, from the app database. It then
 * hands both to a DocumentShowTask posted to the dialog's activity UI thread. Success and failure
 * both end by releasing the DocumentHandle after the timing check. When run off the UI thread, the
 * posted task may still be pending when the lock is released.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;

public final class DocumentLoadTask implements Runnable {
    public final DocumentViewDialog dialog;
    public final ArrayList ids;
    public final int mode;
    public final boolean reload;
    public final Document callback;
    public final DocumentHandle lock;

    public DocumentLoadTask(
            DocumentViewDialog documentViewDialog,
            ArrayList arrayList,
            int mode,
            boolean obj,
            Document document,
            DocumentHandle documentHandle) {
        this.dialog = documentViewDialog;
        this.ids = arrayList;
        this.mode = mode;
        this.reload = obj;
        this.callback = document;
        this.lock = documentHandle;
    }

    @Override
    public final void run() {
        // The fields are copied into locals once, and only the locals are used below.
        androidx.fragment.app.Fragment documentDialog = this.dialog;
        ArrayList ids = this.ids;
        int mode = this.mode;
        boolean isEditMode = this.reload;
        Document callback = this.callback;
        DocumentHandle lock = this.lock;
        long startTime = SystemClock.elapsedRealtime();
        try {
            // Every element of ids must be an Integer. Any other element, or a null, throws inside
            // the try and is logged like a query failure.
            int[] viewIds = new int[ids.size()];
            Iterator it = ids.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                viewIds[i2] = ((Integer) it.next()).intValue();
                i2++;
            }
            ArrayList filterConditions = new ArrayList();
            // The query gets a single filter condition built from the whole id array. The toArray
            // call fills a one-element array with that condition.
            filterConditions.add(TypedValue2.ofIntArray(viewIds));
            RecordList recordList =
                    ((TAppInvent) InventApp.app)
                            .database
                            .query(false, -1, -1, (TypedValue2[]) filterConditions.toArray(new TypedValue2[1]));

            CustomerList mainCustomerWarehouse =
                    ((TAppInvent) InventApp.app).database.loadCustomers(true);
            // requireActivity throws IllegalStateException when the dialog is not attached. That
            // exception goes to the catch block, so nothing is shown, but the lock is still
            // released.
            documentDialog
                    .requireActivity()
                    .runOnUiThread(
                            new DocumentShowTask(
                                    documentDialog, recordList, viewIds, mainCustomerWarehouse, mode, isEditMode, callback, 0));
        } catch (Throwable th) {
            // A failure is logged at SEVERE before the delay and release run in the finally block.
            try {
                InventApp.logger
                        .log(
                                Level.SEVERE,
                                th.getMessage(),
                                th);
            } finally {
                // The task always takes at least 200 ms before releasing the lock
                if (SystemClock.elapsedRealtime() - startTime < 200L) {
                    // 200 is passed regardless of the time already spent. For example, 150 ms of
                    // work followed by this call releases the lock at about 350 ms.
                    ThreadUtil.sleep(200);
                }
                lock.release();
            }
            // This return keeps the success-path delay and release below from running a second
            // time.
            return;
        }
        if (SystemClock.elapsedRealtime() - startTime < 200L) {
            ThreadUtil.sleep(200);
        }
        lock.release();
    }
}
