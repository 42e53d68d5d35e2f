/*
 * Shows a dialog with three radio choices for the "Basic/BlockAddProduct" preference, with the PCM
 * option checked and every choice disabled. The stored preference does not decide which choice is
 * checked. Any checked-state change in the group stores mode 2 and closes the dialog.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import unnamed.InventApp;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class BlockAddProductDialog extends DialogFragment {

    /**
     * Writes the mode with apply(), which commits in the background, then dismisses the dialog
     * right away without waiting for the write.
     */
    private void saveBlockAddProductMode(int mode) {
        SharedPreferences.Editor editor = InventApp.getPrefs().edit();
        editor.putInt("Basic/BlockAddProduct", mode);
        editor.apply();
        this.dismiss();
    }

    private void setupRadioButtons(View view) {
        RadioButton radioNo = view.findViewById(R.id.radioNo);
        RadioButton radioYes = view.findViewById(R.id.radioYes);
        RadioButton radioAllowPcm = view.findViewById(R.id.radioParamFromPcm);
        RadioGroup group = view.findViewById(R.id.paramBlockAddProductRadioGroup);

        InventApp.getPrefs().getInt("Basic/BlockAddProduct", 2);
        // the mode is always taken from PCM, the choice is shown but locked
        radioAllowPcm.setChecked(true);
        // The listener is attached only after the PCM button is checked, so the preset check does
        // not trigger a save while the dialog is being built.
        group.setOnCheckedChangeListener((radioGroup, id) -> onRadioChanged(radioGroup, id));

        radioNo.setEnabled(false);
        radioYes.setEnabled(false);
        radioAllowPcm.setEnabled(false);
    }

    /**
     * Ignores which button was checked and always stores mode 2.
     */
    private void onRadioChanged(RadioGroup radioGroup, int i) {
        saveBlockAddProductMode(2);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_block_add_product, null);

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(R.string.dialog_block_add_product_title);

        setupRadioButtons(view);

        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }
}
