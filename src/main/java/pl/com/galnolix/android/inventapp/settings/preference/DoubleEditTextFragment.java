/*
 * Edits a value stored as two parts joined by a colon, for a DoubleEditTextPreference. Binding
 * splits the preference's storedValue into the left and right fields, sets the switch from
 * "SwitchAddressInputType", and focuses the right field if it has text, otherwise the left one.
 * Closing follows the same steps as the printer dialog: onCreateDialog resets dialogResult to
 * negative, onClick records the button, and onDismiss calls onDialogClosed. On a positive result
 * it passes the left text, ":" and the right text to EnumCodeMappers.concatThree, stores the
 * result and flags the app.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CheckedChangeListener;
import unnamed.ClickActionListener2;
import unnamed.DialogButtonListener;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.SimpleTextWatcher;

public class DoubleEditTextFragment extends PreferenceDialogFragmentCompat {
    public TextInputEditText leftEditText;
    public TextInputEditText rightEditText;
    public MaterialButton positiveButton;
    public MaterialButton negativeButton;
    public MaterialButton neutralButton;
    public SwitchMaterial addressTypeSwitch;

    public int dialogResult;

    @Override
    public final boolean needInputMethod() {
        return true;
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);

        if (getArguments() != null) {
            getArguments().getString("key");
        }

        leftEditText = view.findViewById(R.id.editAddress1);
        rightEditText = view.findViewById(R.id.editAddress2);
        positiveButton = view.findViewById(R.id.BtnSettingsPositive);
        negativeButton = view.findViewById(R.id.BtnSettingsNegative);
        neutralButton = view.findViewById(R.id.BtnSettingsNeutral);
        addressTypeSwitch = view.findViewById(R.id.AddressTypeSwitch);

        // obserwatory tekstu pól adresu
        leftEditText.addTextChangedListener(new SimpleTextWatcher(1));
        rightEditText.addTextChangedListener(new SimpleTextWatcher(1));

        // Ustawienie obsługi switcha przełączania typu adresu
        addressTypeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(3, this));

        // konfiguracja przycisków
        positiveButton.setOnClickListener(new DialogButtonListener(this, 0));
        negativeButton.setOnClickListener(new DialogButtonListener(this, 1));
        neutralButton.setOnClickListener(new ClickActionListener2(2, this, view));

        // wczytanie i rozcięcie wcześniej zapisanych komponentów
        DialogPreference pref = getPreference();
        String value = null;
        // storedValue is read only from a DoubleEditTextPreference; any other preference type
        // leaves both fields empty.
        if (pref instanceof DoubleEditTextPreference) {
            value = ((DoubleEditTextPreference) pref).storedValue;
        }

        if (value != null && value.length() > 0) {
            // Examples: "A:B:C" fills left A and right B and drops C; "A:" splits to ["A"] and
            // fills only the left field; ":B" fills an empty left field and B on the right; "::"
            // splits to no parts and fills nothing.
            String[] pieces = value.split(":");
            // jedna część trafia do pierwszego pola, przy większej liczbie części
            // wypełniamy oba pola dwiema pierwszymi
            if (pieces.length == 1) {
                leftEditText.setText(pieces[0]);
            } else if (pieces.length != 0) {
                leftEditText.setText(pieces[0]);
                rightEditText.setText(pieces[1]);
            }
        }

        // ustawiamy odpowiedni stan przełącznika
        addressTypeSwitch.setChecked(InventApp.getPrefs().getBoolean("SwitchAddressInputType", false));

        // ręczne ustawienie focusa w zależności od obecności danych
        if (rightEditText.getText() != null && rightEditText.getText().toString().length() > 0) {
            rightEditText.requestFocus();
        } else {
            leftEditText.requestFocus();
        }
    }

    @Override
    public final void onDialogClosed(boolean positive) {
        if (positive) {
            String value = Objects.requireNonNull(leftEditText.getText()).toString();
            value = EnumCodeMappers.concatThree(value, ":", Objects.requireNonNull(rightEditText.getText()).toString());

            DialogPreference pref = getPreference();
            if (pref instanceof DoubleEditTextPreference) {
                DoubleEditTextPreference dPref = (DoubleEditTextPreference)pref;

                // The in-memory storedValue is updated in the same expression that persists it, so
                // the next bind shows what was saved. The pending flag on the app is set only when
                // the preference has the expected type.
                dPref.persistValue(dPref.storedValue = value);
                ((TAppInvent) InventApp.app).storeResolutionPending = true;
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialogResult = which;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDialogClosed decides whether to save from this fragment's own dialogResult, which
        // onClick sets.
        onDialogClosed(dialogResult == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset before each dialog is built, so closing without a positive click leaves the stored
        // value unchanged.
        dialogResult = DialogInterface.BUTTON_NEGATIVE;
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }
}
