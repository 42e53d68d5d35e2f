/*
 * Runnable that shows a prompt with a text field and leaves the answer in the volatile result
 * field, for another thread to read through readResult. result stays null while the dialog is
 * open. The OK listener is given this task and the field; Cancel, or any failure while building
 * the dialog, sets the empty string. run builds and shows a dialog, so it must execute on the
 * activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import pl.com.galnolix.android.inventapp.R;

public final class InputDialogTask implements Runnable {
    public volatile String result = null;
    public final Activity activity;
    public final String title;
    public final String question;

    public InputDialogTask(Activity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.question = message;
    }

    /**
     * Reads under the task's monitor. result is also volatile, so the read sees the latest write.
     */
    public static String readResult(InputDialogTask inputDialogTask) {
        String str;
        synchronized (inputDialogTask) {
            str = inputDialogTask.result;
        }
        return str;
    }

    @Override
    public final void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            // The full-screen license flag picks the icon here, and below it decides whether the
            // system bars are hidden.
            builder.setIcon(InventApp.app.getLicenseInfo().isFullScreen() ? 2131231062 : 2131230986);
            builder.setTitle(this.title);
            builder.setMessage(this.question);
            // Back presses and outside taps cannot close the dialog, so result is set only by the
            // buttons or by the failure path.
            builder.setCancelable(false);
            EditText text = new EditText(this.activity);
            // TYPE_CLASS_PHONE gives a phone-style keypad.
            text.setInputType(InputType.TYPE_CLASS_PHONE);
            // Input is capped at 29 characters.
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(29)});
            text.addTextChangedListener(new DashFormattingWatcher(text));
            builder.setView(text);
            builder.setPositiveButton(R.string.dialog_button_ok, new TextInputClickListener(this, text));
            // Cancel answers with an empty key, which ends the caller's wait.
            builder.setNegativeButton(R.string.dialog_button_cancel, (dialogInterface, which) -> this.result = "");
            Dialog dialog = builder.create();
            dialog.show();
            if (InventApp.app.getLicenseInfo().isFullScreen()) {
                // hide system bars in immersive sticky mode
                dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        } catch (Throwable e) {
            // Any failure answers with the empty string, so a waiting caller stops just as it does
            // on Cancel.
            this.result = "";
        }
    }
}
