/*
 * When run, shows a non-cancelable single-choice AlertDialog, routing item taps and the cancel
 * button to ChoiceClickListener with codes 0 and 1. Other threads read the outcome through
 * getSelectedIndex, which locks on the dialog object; -1 means no choice.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import pl.com.galnolix.android.inventapp.R;

public final class SingleChoiceDialog implements Runnable {

    public final Activity activity;
    public final String title;
    public final String[] items;
    public volatile int selectedIndex = -1;

    public SingleChoiceDialog(Activity activity, String str, String[] strArr, boolean z) {
        this.activity = activity;
        this.title = str;
        if (z) {
            // Upper-casing fills a new array using the default locale and leaves the caller's
            // array untouched. Without it, the caller's array is shared as is.
            this.items = new String[strArr.length];
            for (int i = 0; i < strArr.length; i++) {
                this.items[i] = strArr[i].toUpperCase();
            }
        } else {
            this.items = strArr;
        }
    }

    public static int getSelectedIndex(SingleChoiceDialog singleChoiceDialog) {
        synchronized (singleChoiceDialog) {
            return singleChoiceDialog.selectedIndex;
        }
    }

    @Override
    public final void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setIcon(InventApp.app.getLicenseInfo().isEnabled() ? 2131231062 : 2131230986);
            builder.setTitle(this.title);
            builder.setCancelable(false);
            // A checked index of -1 starts the list with no item selected.
            builder.setSingleChoiceItems(this.items, -1, new ChoiceClickListener(this, 0));
            builder.setNegativeButton(this.activity.getString(R.string.dialog_button_cancel), new ChoiceClickListener(this, 1));
            builder.show();
        } catch (Throwable e) {
            // Any failure while building or showing the dialog leaves the result at -1, meaning no
            // choice.
            this.selectedIndex = -1;
        }
    }
}
