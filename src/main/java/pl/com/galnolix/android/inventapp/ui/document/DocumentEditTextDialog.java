/*
 * Shows a Material alert dialog built from a custom layout with a title, a text field filled with
 * the given text and hint, and Save and Cancel buttons. Save passes the field's current text to
 * the callback's onConfirm, and Cancel calls onCancel with an empty string. The click handlers do
 * not dismiss the dialog themselves; the callback receives this fragment along with the value. The
 * title, text, hint and listener are set only through the constructor, so a re-created instance
 * closes itself.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.main.TextDialogCallback;

public class DocumentEditTextDialog extends DialogFragment {
    private final String title;
    private final String text;
    private final String hint;
    private final TextDialogCallback<String> listener;

    public DocumentEditTextDialog(TextDialogCallback<String> listener, String title, String text, String hint) {
        this.listener = listener;
        this.title = title;
        this.text = text;
        this.hint = hint;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the texts are then missing and onCreate closes the dialog.
     */
    public DocumentEditTextDialog() {
        this(null, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state means the system rebuilt the fragment with null fields, and a button press
        // would then reach a null listener.
        if (savedInstanceState != null)
            dismiss();
    }

    private void onSaveClicked(TextInputEditText medt, View v) {
        // The text is passed as typed, without trimming, so an empty field yields an empty string;
        // requireNonNull throws if the field returns no Editable.
        listener.onConfirm(this, Objects.requireNonNull(medt.getText()).toString());
    }

    private void onCancelClicked(View v) {
        listener.onCancel(this, "");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because setView attaches it to the dialog.
        View form = requireActivity().getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireActivity());
        MaterialButton bCancel = form.findViewById(R.id.btn_cancel);
        MaterialButton bSave = form.findViewById(R.id.btn_save);
        AppCompatTextView  tvTitle = form.findViewById(R.id.title);
        TextInputEditText medtText = form.findViewById(R.id.edit_text);

        // Back or an outside touch closes the dialog without calling the listener.
        builder.setCancelable(true);
        builder.setView(form);

        tvTitle.setText(title);
        medtText.setText(text);
        medtText.setHint(hint);

        bSave.setOnClickListener(v -> onSaveClicked(medtText, v));
        bCancel.setOnClickListener(this::onCancelClicked);

        return builder.create();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog, hence the checks.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // The transparent window background lets the layout's own background show through.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
