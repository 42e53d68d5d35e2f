/*
 * Lets the user choose where fast text typing from the barcode reader applies: document edit
 * fields and line edit fields. onAttach keeps the parent fragment as a BarcodePreferenceFragment,
 * and onCreateView styles the window. onCreateDialog inflates the form, gives OK a
 * DialogActionListener with the view and code 2, and gives Cancel a ClickListener with code 5. It
 * then pre-checks the two boxes from stored preferences.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.BarcodePreferenceFragment;

import unnamed.EnumCodeMappers;
import unnamed.ClickListener;
import unnamed.DialogActionListener;
import unnamed.InventApp;
import unnamed.ProtoHelpers;
import unnamed.Checks;

/**
 * Mode selection window for quick text typing from the barcode reader
 */
public class ChooseScannerFastTypeDialog extends DialogFragment {
    //
    // Dialog window form parent
    //
    public BarcodePreferenceFragment preferenceFragment;

    public ChooseScannerFastTypeDialog() {  }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        //
        try {
            // Casting a null parent succeeds and leaves preferenceFragment null; a parent of any
            // other class throws, and the catch then reports that class's simple name through
            // Checks.reportError.
            preferenceFragment = (BarcodePreferenceFragment) getParentFragment();
        } catch (ClassCastException exception) {
            if (getParentFragment() == null)
                return;
            else
                Checks.reportError(getParentFragment().getClass().getSimpleName() + " must implement OnChangeBarcodeWorkTypeListener");
        }
    }

    /**
     * Modal window
     *
     * @param inflater LayoutInflater
     * @param container nullable ViewGroup
     * @param savedInstanceState nullable Bundle
     *
     * @return View
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog;
        //
        dialog =  getDialog();
        // The window background is set to colour 0 and the title bar is removed, but only when a
        // dialog with a window exists.
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, dialog.getWindow());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Dialog construction
     *
     * @param savedInstanceState Bundle
     *
     * @return Dialog
     */
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View            view;
        MaterialButton     okButton;
        MaterialButton     cancelButton;
        AlertDialog.Builder   builder;
        CheckBox        scanOptionsDocumentEdit;
        CheckBox        scanOptionsLineEdit;
        boolean         preference1;
        boolean         preference2;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_barcode_worktype_quick_text_typing, null);
        //
        builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);
        builder.setCancelable(true);
        //
        okButton      = view.findViewById(R.id.dialog_splitscreen_common_button_ok);
        cancelButton  = view.findViewById(R.id.dialog_splitscreen_common_button_cancel);
        //
        okButton.setOnClickListener(new DialogActionListener(this, view, 2));
        cancelButton.setOnClickListener(new ClickListener(5, this));
        //
        scanOptionsDocumentEdit = view.findViewById(R.id.dialog_barcode_worktype_quick_text_typing_document_edit_field);
        scanOptionsLineEdit = view.findViewById(R.id.dialog_barcode_worktype_quick_text_typing_line_edit_field);
        //
        preference1 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "BarcodeReader/FastTypeDocuments", true);
        preference2 = InventApp.getPrefs().getBoolean("BarcodeReader/FastTypeComplement", false);
        //
        scanOptionsDocumentEdit.setChecked(preference1);
        scanOptionsLineEdit.setChecked(preference2);
        //
        return builder.create();
    }

}
