package pl.com.galnolix.android.inventapp.ui.document;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;

import unnamed.CalendarDate;
import unnamed.DialogResultListener;
import unnamed.DocumentDateChangeListener;

/**
 * This class provides a dialog to select document date
 */
public class DocumentDateChangeDialog extends DialogFragment {

    public final DialogResultListener listener;
    public final CalendarDate date;
    public DatePicker datePicker = null;

    /**
     * @param reference object notified of the dialog result
     * @param date      reference to current document date
     */
    public DocumentDateChangeDialog(final DialogResultListener reference, final CalendarDate date) {
        listener = reference;
        this.date = date;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the date are then missing and onCreate closes the dialog.
     */
    public DocumentDateChangeDialog() {
        this(null, null);
    }

    @Override
    public final void onCreate(final Bundle state) {
        super.onCreate(state);
        if (state != null)
            dismiss();
    }

    @Override
    public final Dialog onCreateDialog(final Bundle state) {
        LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_document_date, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        datePicker = view.findViewById(R.id.dateEdit);
        // DatePicker months run from 0 to 11, so the stored month is lowered by one; for example,
        // month 3 is passed as 2.
        datePicker.updateDate(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        builder.setView(view);
        builder.setPositiveButton(R.string.button_ok, new DocumentDateChangeListener(this, 0));
        builder.setNegativeButton(R.string.button_cancel, new DocumentDateChangeListener(this, 1));
        Dialog dialog = builder.create();
        // getWindow() can return null. The keyboard is requested only when a window exists.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
