package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;

import unnamed.CustomerTypeClickListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.ProtoHelpers;
import unnamed.FragmentResultCallback;

/**
 * A class for displaying the customer type filter dialog fragment.
 *
 * This class extends the DialogFragment class from the AndroidX library and provides additional
 * functionality for displaying and handling a customer type filter selection dialog.
 */

public class DialogFilterCustomerType extends DialogFragment {
    /**
     * The listener and the key prefix are held only in fields, not in the argument bundle.
     */
    public final FragmentResultCallback listener;
    public final String preferenceKeyPrefix;

    public CheckBox supplierCheckBox;
    public CheckBox recipientCheckBox;
    public CheckBox producerCheckBox;
    public CheckBox shopCheckBox;
    public CheckBox regularCheckBox;

    /**
     * Constructor for creating a new instance of the customer type filter dialog fragment.
     *
     * @param listener The listener to receive filter selection events.
     * @param id  The prefix of the preference keys of the filter instance.
     */
    public DialogFilterCustomerType(FragmentResultCallback listener,
                                    String id) {
        // Each preference key read in onCreateDialog is this prefix followed by a type name such
        // as "Supplier".
        this.preferenceKeyPrefix = EnumCodeMappers.concatTwo(id, "/CustomerType/");
        this.listener=listener;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the key prefix are then missing and onCreate closes the dialog.
     */
    public DialogFilterCustomerType() {
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null)
            dismiss();
    }

    /**
     * Creates the view hierarchy for the dialog.
     * It applies a transparent background and removes the title of the dialog window.
     *
     * @param inflater           The LayoutInflater object used to inflate the view.
     * @param container          The parent ViewGroup that will contain the dialog's view.
     * @param savedInstanceState The saved instance state of the fragment, if available.
     * @return The root view of the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is installed, so this runs
        // before the base view is created.
        if(getDialog()!=null&&getDialog().getWindow()!=null){
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Creates a custom dialog for filtering documents by customer type.
     *
     * @param savedInstanceState The saved instance state of the dialog.
     * @return The created dialog.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View customView = requireActivity().getLayoutInflater().
                inflate(R.layout.dialog_filter_customer_type, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

        dialogBuilder.setView(customView);
        dialogBuilder.setCancelable(true);

        supplierCheckBox = customView.findViewById(R.id.chkSupplier);
        recipientCheckBox = customView.findViewById(R.id.chkRecipient);
        producerCheckBox = customView.findViewById(R.id.chkProducer);
        shopCheckBox = customView.findViewById(R.id.chkShop);
        regularCheckBox = customView.findViewById(R.id.chkRegular);
        MaterialButton saveButton = customView.findViewById(R.id.button_customer_type_filter_save);
        MaterialButton cancelButton = customView.findViewById(R.id.button_customer_type_filter_cancel);
        // The save button gets code 1 and the cancel button code 0.
        saveButton.setOnClickListener(new CustomerTypeClickListener(this, 1));
        cancelButton.setOnClickListener(new CustomerTypeClickListener(this, 0));
        // Every type defaults to checked. A filter that was never saved therefore starts with all
        // five customer types selected.
        SharedPreferences prefs= InventApp.getPrefs();
        supplierCheckBox.setChecked(prefs.getBoolean(preferenceKeyPrefix+"Supplier",
                true));
        recipientCheckBox.setChecked(prefs.getBoolean(preferenceKeyPrefix+"Recipient",
                true));
        producerCheckBox.setChecked(prefs.getBoolean(preferenceKeyPrefix+"Producer",
                true));
        shopCheckBox.setChecked(prefs.getBoolean(preferenceKeyPrefix+"Shop",
                true));
        regularCheckBox.setChecked(prefs.getBoolean(preferenceKeyPrefix+"Regular",
                true));
        return dialogBuilder.create();
    }
}
