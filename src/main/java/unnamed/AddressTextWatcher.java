/*
 * Only afterTextChanged does any work. What the target must be depends on kind: a
 * DocumentPrinterFragment for 0, a Runnable for 1, and a PrinterSettingsFragment otherwise. A
 * mismatched pair fails with a ClassCastException on the first edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;

/**
 * Text watcher acting after each change. Kinds 0 and 2 rebuild the Bluetooth address of the
 * printer settings (DocumentPrinterFragment, PrinterSettingsFragment) from its six parts, joined
 * with ':'; kind 1 runs the given Runnable.
 */
public final class AddressTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public AddressTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every kind other than 0 and 1, not just 2, takes the default branch.
        switch (kind) {
            case 0: {
                DocumentPrinterFragment f = (DocumentPrinterFragment) target;
                // All six fields are read again on every change, so the stored address always
                // matches the current text, even while some parts are half typed or empty.
                f.bluetoothAddress = join(f.addressPart1, f.addressPart2, f.addressPart3, f.addressPart4, f.addressPart5, f.addressPart6);
                return;
            }
            case 1:
                ((Runnable) target).run();
                return;
            default: {
                PrinterSettingsFragment f = (PrinterSettingsFragment) target;
                f.bluetoothAddress = join(f.addressPart1, f.addressPart2, f.addressPart3, f.addressPart4, f.addressPart5, f.addressPart6);
            }
        }
    }

    /**
     * Builds the address from the parts, for example "AB" and "CD" give "AB:CD". An empty part
     * leaves two adjacent colons, and no parts give "".
     */
    public static String join(EditText... parts) {
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // Colons go only between parts, so there is no leading or trailing one.
            if (i > 0) {
                address.append(':');
            }
            address.append(parts[i].getText().toString());
        }
        return address.toString();
    }
}
