package lib.shared.core.app.data.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import pl.com.galnolix.android.inventapp.R;

/**
 * Gives a shown platform dialog (e.g. a DatePickerDialog) the app's look: its buttons in the
 * app's primary colour.
 */
public final class DialogStyler {
    private DialogStyler() {
    }

    /** Call after show(): the buttons exist only then. */
    public static void apply(AlertDialog dialog, Context context) {
        int color = ContextCompat.getColor(context, R.color.primary);
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int w : which) {
            Button button = dialog.getButton(w);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }
}
