/*
 * Shows a small settings dialog with one switch for the
 * "DataExchange/Host/AlternativeDataExchange" preference. The switch starts from the stored value,
 * and its row is hidden unless the "ConvenientSettings/AvailableParameters" set contains
 * "alternative_connection". Save writes the switch state and closes the dialog; Cancel closes it
 * without writing.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import unnamed.InventApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class DialogConvenientSettings extends InventDialogFragment {

    /**
     * Writes to the same key that onCreateDialog reads. SharedPreferences.apply commits in memory
     * at once and saves to disk in the background.
     */
    private void saveAlternativeConnection(SwitchMaterial switchMaterial, View v) {

        InventApp.getPrefs().edit().putBoolean("DataExchange/Host/AlternativeDataExchange", switchMaterial.isChecked()).apply();

        dismiss();

    }

    /**
     * Nothing is written, so the stored preference keeps its earlier value.
     */
    private void onCancelClicked(View v) {

        dismiss();

    }

    /**
     * The arguments Bundle is empty.
     */
    public static DialogConvenientSettings newInstance() {

        DialogConvenientSettings fragment = new DialogConvenientSettings();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // No parent is given because the AlertDialog hosts the view.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_convenient_settings, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setCancelable(true);
        builder.setOnCancelListener(DialogInterface::dismiss);

        LinearLayout alternativeConnectionBox = view.findViewById(R.id.alternative_connection);
        SwitchMaterial alternativeConnectionSwitch = view.findViewById(R.id.alternative_connection_switch);
        Button btnSave = (MaterialButton) view.findViewById(R.id.btn_save);
        Button btnCancel = (MaterialButton) view.findViewById(R.id.btn_cancel);

        // hide the alternative connection option when it is not among the available parameters
        java.util.Set<String> availableParameters = InventApp.getPrefs().getStringSet("ConvenientSettings/AvailableParameters", null);
        // A null set, meaning the key was never stored, is treated the same as a set without the
        // entry. Hiding only affects visibility: the switch is still set up below.
        if(availableParameters == null || !availableParameters.contains("alternative_connection")) {
            alternativeConnectionBox.setVisibility(View.GONE);
        }

        // When the key is absent, the switch starts unchecked (false).
        alternativeConnectionSwitch.setChecked(InventApp.getPrefs().getBoolean("DataExchange/Host/AlternativeDataExchange", false));

        // The lambda captures the switch, so its state is read when Save is clicked.
        btnSave.setOnClickListener(v -> saveAlternativeConnection(alternativeConnectionSwitch, v));
        btnCancel.setOnClickListener(this::onCancelClicked);

        return builder.create();
    }

}
