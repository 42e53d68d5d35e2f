/*
 * Lets the user choose which customer types are included: supplier, recipient, producer, shop and
 * regular. onCreateView gives the window background colour 0 and removes the title bar.
 * onCreateDialog inflates the form, gives OK a DialogActionListener with the form view and code 1,
 * and gives Cancel a ClickListener with code 2. It then pre-checks each box from the database
 * preference group "CustomerType"; a missing key falls back to a default, with supplier and
 * recipient on and the other three off.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.DataException2;
import unnamed.ClickListener;
import unnamed.DialogActionListener;
import unnamed.InventApp;
import unnamed.ProtoHelpers;

/**
 * Class allows the user to choose the type(s) of customer sought in the multi-window editor
 */
public class ChooseCustomerTypeDialog extends DialogFragment {

    public ChooseCustomerTypeDialog() { }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog  dialog;
        //
        dialog =  getDialog();
        // The null checks cover a fragment that has no dialog or a dialog without a window;
        // styling is then skipped.
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, dialog.getWindow());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View  view;
        MaterialButton       okButton;
        MaterialButton       cancelButton;
        AlertDialog.Builder builder;
        CheckBox supplierCheckBox;
        CheckBox recipientCheckBox;
        CheckBox producerCheckBox;
        CheckBox shopCheckBox;
        CheckBox regularCheckBox;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_customer_type, null);
        //
        builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);
        builder.setCancelable(true);
        //
        okButton      = view.findViewById(R.id.dialog_splitscreen_common_button_ok);
        cancelButton  = view.findViewById(R.id.dialog_splitscreen_common_button_cancel);
        //
        okButton.setOnClickListener(new DialogActionListener(this, view, 1));
        cancelButton.setOnClickListener(new ClickListener(2, this));
        //
        supplierCheckBox = view.findViewById(R.id.dialog_customer_type_supplier);
        recipientCheckBox = view.findViewById(R.id.dialog_customer_type_recipient);
        producerCheckBox = view.findViewById(R.id.dialog_customer_type_producer);
        shopCheckBox = view.findViewById(R.id.dialog_customer_type_shop);
        regularCheckBox = view.findViewById(R.id.dialog_customer_type_regular);
        //
        try {
            // A null value means the key was never stored, and the type's default is used instead.
            if (((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Supplier") != null)
                supplierCheckBox.setChecked(Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Supplier")));
            else
                supplierCheckBox.setChecked(true);
            //
            if (((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Recipient") != null)
                recipientCheckBox.setChecked(Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Recipient")));
            else
                recipientCheckBox.setChecked(true);
            //
            if (((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Producer") != null)
                producerCheckBox.setChecked(Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Producer")));
            else
                producerCheckBox.setChecked(false);
            //
            if (((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Shop") != null)
                shopCheckBox.setChecked(Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Shop")));
            else
                shopCheckBox.setChecked(false);
            //
            if (((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Regular") != null)
                regularCheckBox.setChecked(Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getPreference("CustomerType", "Regular")));
            else
                regularCheckBox.setChecked(false);
        } catch (DataException2 ex) {
            // When a DataException2 occurs, boxes set before it keep their values and the rest
            // stay as the layout inflated them; the error is only logged as a warning.
            InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
        }
        //
        return builder.create();
    }

}
