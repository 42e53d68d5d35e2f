/*
 * Dialog fragment that edits the text of a SwitchEditTextPreference together with one app-wide
 * boolean stored under "AppStart/DocumentPrefixSwitch". onBindDialogView fills the text field from
 * the preference's cached text and sets the switch from that flag. Button clicks only record which
 * button was pressed. onDismiss turns that into a call to onDialogClosed, which on OK writes the
 * text to both the cached field and storage and saves the switch state.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.InventApp;
import unnamed.UiHelpers;

public class SwitchEditTextFragment extends PreferenceDialogFragmentCompat {

    public TextInputEditText editTextInput;
    public SwitchMaterial prefixSwitch;
    /**
     * Last dialog button pressed. onCreateDialog resets it to BUTTON_NEGATIVE, so a dismissal by
     * back press or outside touch counts as cancel.
     */
    public int clickedButton;

    @Override
    public final boolean needInputMethod() {
        return true;
    }

    @Override
    public final void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);
        if (getArguments() != null) {
            getArguments().getString("key");
        }
        editTextInput = view.findViewById(R.id.edittext_comment_fragment_edittext_input);
        prefixSwitch = view.findViewById(R.id.switch_prefix);

        DialogPreference preference = getPreference();
        if (preference instanceof SwitchEditTextPreference) {
            SwitchEditTextPreference textPreference = (SwitchEditTextPreference) preference;
            String text = textPreference.text;
            // When the stored text is null or empty, the field keeps whatever the layout inflated.
            if (text != null && !text.isEmpty()) {
                editTextInput.setText(text);
            }
        }

        // Defaults to true when the flag has never been stored. The key is fixed, so every dialog
        // of this type shares one flag.
        prefixSwitch.setChecked(InventApp.getPrefs().getBoolean("AppStart/DocumentPrefixSwitch", true));
        editTextInput.requestFocus();
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // requireNonNull throws if the field returns no Editable.
            String value = Objects.requireNonNull(editTextInput.getText()).toString();
            DialogPreference preference = getPreference();
            if (preference instanceof SwitchEditTextPreference) {
                SwitchEditTextPreference textPreference = (SwitchEditTextPreference) preference;
                // Updating the cached field keeps a reopened dialog in step with the value just
                // stored.
                textPreference.text = value;
                textPreference.persistValue(value);
            }
            UiHelpers.preferencesEditor((TAppInvent) InventApp.app)
                    .putBoolean("AppStart/DocumentPrefixSwitch", prefixSwitch.isChecked())
                    .apply();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        clickedButton = which;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDialogClosed(clickedButton == DialogInterface.BUTTON_POSITIVE);
    }


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        clickedButton = DialogInterface.BUTTON_NEGATIVE;
        return super.onCreateDialog(savedInstanceState);
    }
}
