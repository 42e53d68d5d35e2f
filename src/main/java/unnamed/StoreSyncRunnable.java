/*
 * Runnable whose constructor picks one of two jobs. The document-edit variant prints labels
 * through TAppInvent with a progress handle and releases that handle afterwards. The sync-session
 * variant asks the user whether to retry a failed sync. On retry it rebuilds the session's thread
 * pools, hands them to each worker that schedules on them and restarts the session. Otherwise it
 * restores SQLite durability settings, finishes the import and reports the error to the session
 * callback.
 */
package unnamed;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.app.Activity;
import android.os.SystemClock;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class StoreSyncRunnable implements Runnable {
   /**
    * 0 for the print job and 1 for the retry prompt; the untyped fields below are cast back
    * according to this value.
    */
   public final int variant;
   public final Object target;
   public final Object detail;
   public final Serializable extra;
   /**
    * Print option in variant 0, string resource id of the dialog title in variant 1.
    */
   public final int number;

   public StoreSyncRunnable(SyncSession session, int titleRes, String message, Throwable error) {
      this.variant = 1;
      this.target = session;
      this.number = titleRes;
      this.detail = message;
      this.extra = error;
   }

   public StoreSyncRunnable(DocumentEditActivity activity, DocumentHandle handle, Integer value, int option) {
      this.variant = 0;
      this.target = activity;
      this.detail = handle;
      this.extra = value;
      this.number = option;
   }

   @Override
   public final void run() {
      switch (this.variant) {
      case 0: {
         DocumentEditActivity activity = (DocumentEditActivity)this.target;
         DocumentHandle handle = (DocumentHandle)this.detail;
         Integer value = (Integer)this.extra;
         int option = this.number;

         try {
            long start = SystemClock.elapsedRealtime();
            handle.setMessage(InventApp.app.getApplicationContext().getString(R.string.progress_printing_labels));
            // The server index comes from preferences and is 1 when the key is unset.
            int server = InventApp.getPrefs().getInt("SelectedKKSerwer", 1);
            ((TAppInvent)InventApp.app).sendKkPrintJob(value, option, server, handle, activity);
            // keep the progress visible for a moment when the work finished quickly
            if (SystemClock.elapsedRealtime() - start < 200L) {
               // The sleep is a fixed 200 ms, not a top-up, so a job finished in 50 ms keeps the
               // progress up for about 250 ms in total.
               ThreadUtil.sleep(200);
            }
         } finally {
            // Runs even when printing throws.
            handle.release();
         }

         return;
      }
      default: {
         SyncSession session = (SyncSession)this.target;
         String message = (String)this.detail;
         Throwable error = (Throwable)this.extra;
         Activity activity = ((TAppInvent)InventApp.app).activityRef.get();
         String title = InventApp.app.getApplicationContext().getString(this.number);
         // The question text is the error message followed by the retry suffix.
         StringBuilder builder = StringUtil.newBuilder(message);
         builder.append(InventApp.app.getApplicationContext().getString(R.string.question_retry_suffix));
         String text = builder.toString();
         String yes = InventApp.app.getApplicationContext().getString(R.string.sync_error_retry);
         String no = InventApp.app.getApplicationContext().getString(R.string.sync_error_skip);
         // The dialog offers retry, skip and cancel; only YES retries, while skip, cancel and any
         // other answer take the cleanup branch.
         if (TAppInvent.notifier.showQuestionOnUi(activity, title, text, yes, no, InventApp.app.getApplicationContext().getString(R.string.button_question_cancel), false) == DialogResult2.YES) {
            // The retry gets new pools: threadCount workers plus a single-threaded pool, both
            // stored on the session before the workers are rewired.
            session.workerPool = Executors.newFixedThreadPool(session.threadCount);
            ExecutorService singlePool = Executors.newFixedThreadPool(1);
            session.singlePool = singlePool;
            ImportTask task = session.importTask;
            // The import task is optional and is rewired only when present; the writers and sync
            // state below are used without a null check.
            if (task != null) {
               task.executor = session.workerPool;
               task.cleanupExecutor = singlePool;
            }

            ProductStatementWriter productWriter = session.productWriter;
            // Each consumer gets a parallel scheduler over the worker pool and a serial one over
            // the single-thread pool, so all of them share the same two pools.
            productWriter.writeExecutor = Schedulers.from(session.workerPool);
            productWriter.readExecutor = Schedulers.from(singlePool);
            CustomerWriter customerWriter = session.customerWriter;
            customerWriter.writeQueue = Schedulers.from(session.workerPool);
            customerWriter.serialQueue = Schedulers.from(session.singlePool);
            TowSyncState syncState = session.towSyncState;
            syncState.workerScheduler = Schedulers.from(session.workerPool);
            syncState.singleScheduler = Schedulers.from(session.singlePool);

            try {
               // The restart reuses the argument, options and callback stored on the session; a
               // failure is logged as SEVERE and not rethrown, and no completion is reported from
               // this branch.
               session.start(session.startArgument, session.startOptions, session.callback);
            } catch (Throwable e) {
               session.logger.logError(Level.SEVERE, e.getMessage(), e, false);
            }
         } else {
            // restore the default SQLite durability settings
            PosRepository repository = session.repository;
            repository.database.execSQL("PRAGMA synchronous=FULL");
            repository.database.rawQuery("PRAGMA journal_mode=DELETE;", null).close();
            session.finishImport();
            SyncCompletionCallback callback = session.callback;
            if (callback != null) {
               // The callback is optional; when present it receives the error from the failed
               // sync.
               callback.onSyncCompleted(error);
            }
         }

         return;
      }
      }
   }
}
