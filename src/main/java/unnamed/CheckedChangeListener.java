package unnamed;

import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.CompoundButton;
import android.widget.EditText;

import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextFragment;
import pl.com.galnolix.android.inventapp.settings.preference.DualEditTextFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

/**
 * Switch handlers. kind 2: the location document's fast mode ("LocationDoc/FastMode"). kinds 3
 * (DoubleEditTextFragment) and 4 (DualEditTextFragment): the address input type
 * ("SwitchAddressInputType"), on for a host name typed as text, off for a numeric IP address.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 2: {
                DocumentItemListFragment fragment = (DocumentItemListFragment) target;
                fragment.fastMode = isChecked;
                InventApp.getPrefs().edit().putBoolean("LocationDoc/FastMode", isChecked).apply();
                return;
            }
            case 3: {
                DoubleEditTextFragment fragment = (DoubleEditTextFragment) target;
                applyAddressInputType(isChecked, fragment.leftEditText);
                return;
            }
            default: {
                DualEditTextFragment fragment = (DualEditTextFragment) target;
                applyAddressInputType(isChecked, fragment.firstInput);
            }
        }
    }

    private static void applyAddressInputType(boolean textAddress, EditText hostField) {
        InventApp.getPrefs().edit().putBoolean("SwitchAddressInputType", textAddress).apply();
        if (hostField != null) {
            hostField.setInputType(textAddress
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI
                    : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (!textAddress) {
                // The listener accepts every dot; setting it resets the keyboard type, so the
                // decimal keypad is asked for again.
                hostField.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                hostField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }
    }
}
