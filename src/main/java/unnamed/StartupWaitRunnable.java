/*
 * Runnable with two behaviours chosen by variant, linked through the AtomicBoolean passed to the
 * constructor. Variant 0 shows the permissions-denied closing dialog over the activity and then
 * sets the flag. Any other variant polls that flag, gives up after three seconds, and then posts a
 * DispatchRunnable3 to the UI thread, so the follow-up runs whether or not the flag was ever set.
 */
package unnamed;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.android.inventapp.R;

public final class StartupWaitRunnable implements Runnable {
   public final int variant;
   public final MainActivity activity;
   /**
    * Set by variant 0 and polled by every other variant.
    */
   public final AtomicBoolean done;

   public StartupWaitRunnable(MainActivity mainActivity, AtomicBoolean atomicBoolean, int variant) {
      this.variant = variant;
      this.activity = mainActivity;
      this.done = atomicBoolean;
   }

   @Override
   public final void run() {
      int variant = this.variant;
      AtomicBoolean done = this.done;
      switch(variant) {
      case 0:
         TAppInvent.notifier.showQuestionOnUi(this.activity, this.activity.getString(R.string.dialog_title_attention), this.activity.getString(R.string.msg_permissions_denied_closing), this.activity.getString(R.string.dialog_button_close), "", "", true);
         // Set only after showQuestionOnUi returns, so a waiting instance keeps polling until then
         // or until its timeout.
         done.set(true);
         break;
      default:
         new Date();
         long start = System.currentTimeMillis();

         // wait up to 3 seconds for the flag to be set
         while(!done.get()) {
            long elapsed = -1L;

            try {
               elapsed = System.currentTimeMillis() - start;
            } catch (Exception e) {
            }

            // Elapsed time counts from the start of the wait; with 50 ms sleeps the flag is
            // checked about 60 times before the loop stops at 3000 ms.
            if (elapsed >= 3000L) {
               break;
            }

            ThreadUtil.sleep(50);
         }

         MainActivity activity = this.activity;
         // Runs after the flag was seen or after the timeout, whichever came first.
         activity.runOnUiThread(new DispatchRunnable3(20, activity));
      }

   }
}
