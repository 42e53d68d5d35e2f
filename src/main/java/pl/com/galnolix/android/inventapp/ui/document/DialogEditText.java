/*
 * Shows a dialog with one text field, confirm and cancel buttons, and optional barcode input
 * through handleScan. The first constructor sets the title, starting text, hint and length limit;
 * the second switches to custom-button mode with numeric input, its own button labels, a visible
 * scan icon and a preference-driven soft keyboard. onCreateDialog builds the view and keeps
 * references to the field and buttons that handleScan and onDismiss use later. On every dismissal
 * the keyboard is hidden and a DocumentItemCallback listener is told through onCancel.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.Scannable;

import unnamed.DialogEditTextClickListener;
import unnamed.DialogResultListener;
import unnamed.DialogShowListener;
import unnamed.DocumentItemCallback;
import unnamed.EditorActionListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ProtoHelpers;
import unnamed.ScanClickListener;

/**
 * Dialog z polem edycji tekstu
 */

public class DialogEditText extends Scannable {

    public final String title;
    public final String initialText;
    public final String hint;
    public final int maxLength;
    /**
     * Receives onCancel on every dismissal, but only when it is a DocumentItemCallback; other
     * listener types get nothing from onDismiss.
     */
    public final DialogResultListener dismissListener;
    public boolean useCustomButtons;
    public String positiveLabel;
    public String negativeLabel;
    public Integer inputType;
    public MaterialButton positiveButton;
    public TextInputEditText inputField;
    public MaterialButton negativeButton;
    /**
     * Set only in onCreateDialog when useCustomButtons is true and the dialog has a window;
     * otherwise it stays false and onDismiss skips the input-method call.
     */
    public boolean showKeyboard;

    public DialogEditText(DialogResultListener listener, String title,
        String initialText, String hint, int maxLength) {

        this.dismissListener = listener;
        this.title = title;
        this.initialText = initialText;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    /**
     * Custom-button mode passes -1 as maxLength, so no length filter is applied; inputType is
     * fixed to TYPE_CLASS_NUMBER.
     */
    public DialogEditText(DialogResultListener listener, String title,
        String hint, String positive, String negative) {

        this(listener, title, "", hint, -1);
        useCustomButtons = true;
        positiveLabel = positive;
        negativeLabel = negative;
        inputType = InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the texts are then missing and onCreate closes the dialog.
     */
    public DialogEditText() {
        this(null, null, null, null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // showKeyboard can be true only in custom-button mode with a window. The keyboard is
        // hidden from the input field's window, whatever its current state.
        if (showKeyboard) {
            Dialog aDialog = getDialog();
            if (aDialog != null) {
                // The soft keyboard is hidden through the owner activity's input method service,
                // using the token of the field's window.
                InputMethodManager imm =
                    (InputMethodManager)aDialog.getOwnerActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        }
        // The activity window is also forced to keep the keyboard hidden, so it does not come back
        // when focus returns to the activity.
        requireActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onDismiss(dialog);
        // Runs after super.onDismiss, so the listener is called once the fragment has handled the
        // dismissal.
        if (dismissListener instanceof DocumentItemCallback) {
            ((DocumentItemCallback)dismissListener).onCancel(this);
        }
    }

    // Sczytanie wartości z czytnika kodów
    // Gdy isBarcode, od razu naciska przycisk zatwierdzenia
    @Override
    public void handleScan(String code, boolean isBarcode) {
        // Requires onCreateDialog to have run, since inputField and positiveButton are set there.
        // When isBarcode is true, callOnClick runs the same kind-0 listener as a tap on the
        // confirm button.
        inputField.setText(code);
        if (isBarcode)
            positiveButton.callOnClick();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Window features must be requested before content is set on the window; the dialog
        // already exists here, created by onCreateDialog.
        Dialog dialog = getDialog();
        if (dialog != null)
            if (dialog.getWindow() != null) {
                ProtoHelpers.setWindowBackgroundColor(
                        Color.TRANSPARENT, getDialog().getWindow());
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_edit, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        AppCompatTextView titleView = view.findViewById(R.id.title);
        positiveButton = view.findViewById(R.id.positiveButton);
        negativeButton = view.findViewById(R.id.negativeButton);
        inputField = view.findViewById(R.id.field);

        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(view);

        titleView.setText(title);
        inputField.setText(initialText);
        inputField.setHint(hint);
        // Only a positive limit is applied: for example, 20 cuts typed input to 20 characters,
        // while 0 or -1 leaves it unlimited.
        if (maxLength > 0) {
            inputField.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(maxLength) });
        }

        // Editor actions on the field go to the listener of kind 2, next to the two button
        // listeners of kinds 0 and 1.
        inputField.setOnEditorActionListener(new EditorActionListener(2, this));
        positiveButton.setOnClickListener(
                new DialogEditTextClickListener(this, 0));
        negativeButton.setOnClickListener(
                new DialogEditTextClickListener(this, 1));

        AlertDialog dialog = dialogBuilder.create();
        // The show listener is set on the built dialog, not the builder, and runs each time the
        // dialog appears.
        dialog.setOnShowListener(new DialogShowListener(this, 1));

        if (useCustomButtons) {
            if (positiveLabel != null)
                positiveButton.setText(positiveLabel);
            if (negativeLabel != null)
                negativeButton.setText(negativeLabel);

            if (inputType != null)
                inputField.setInputType(inputType);

            ImageButton scanButton = view.findViewById(
                    R.id.scanIcon);
            scanButton.setVisibility(View.VISIBLE);

            if (dialog.getWindow() != null) {
                // Defaults to true when AppStart/ShowKeyboard is not set; the same value controls
                // both showing the keyboard on focus and the window's starting input mode.
                showKeyboard = EnumCodeMappers.getBooleanPreference(
                        (TAppInvent)InventApp.app, "AppStart/ShowKeyboard",
                        true);

                inputField.setShowSoftInputOnFocus(showKeyboard);
                if (showKeyboard)
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                else
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            // The scan icon is shown and wired only in custom-button mode; in the plain mode it
            // keeps the visibility set in the layout.
            scanButton.setOnClickListener(new ScanClickListener(
                    dialog, 2));
        }
        return dialog;
    }
}
