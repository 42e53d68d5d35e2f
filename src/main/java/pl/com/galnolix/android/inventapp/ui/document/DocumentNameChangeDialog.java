/*
 * Asks the user for a new document name in an AlertDialog whose text field is prefilled with the
 * current name, and shows the soft keyboard. The OK and Cancel buttons each get a
 * NameChangeClickListener holding this dialog, the text field and index 0 or 1. An instance
 * re-created from saved state dismisses itself in onCreate, because the system uses the
 * no-argument constructor and leaves listener and name null.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;

import unnamed.DialogResultListener;
import unnamed.InventApp;
import unnamed.NameChangeClickListener;

public class DocumentNameChangeDialog extends DialogFragment {

    /**
     * Reached by the button handlers through this dialog; null in instances re-created by the
     * system.
     */
    public final DialogResultListener listener;
    public final String name;

    public DocumentNameChangeDialog(DialogResultListener listener, String name) {
        super();
        this.listener = listener;
        this.name = name;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the name are then missing and onCreate closes the dialog.
     */
    public DocumentNameChangeDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system re-created the dialog, so it closes at once.
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText edit = new EditText(getContext());
        edit.setText(name);
        var builder = new AlertDialog.Builder(requireContext());
        String title = InventApp.app.getApplicationContext().getString(R.string.captions_change_name);
        builder.setTitle(title);
        builder.setView(edit);
        builder.setPositiveButton(
                R.string.captions_OK,
                new NameChangeClickListener(this, edit, 0)
        );
        builder.setNegativeButton(
                R.string.captions_Cancel,
                new NameChangeClickListener(this, edit, 1)
        );
        final Dialog dialog = builder.create();
        // The window is null-checked before asking for the soft keyboard to be visible when the
        // dialog opens.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }
}
