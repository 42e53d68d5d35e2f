package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.settings.preference.InventSerialPortPreferenceCompat;

/**
 * Document printer dialog. kind 0 (neutral button): searches Bluetooth printers; the picked
 * address comes back through the fragment's onItemEvent. kind 1 (the format row): opens the label
 * format list.
 */
public final class PrinterButtonListener implements View.OnClickListener {
    public final DocumentPrinterFragment fragment;
    public final int kind;

    public PrinterButtonListener(DocumentPrinterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            new InventSerialPortPreferenceCompat().show(fragment.getChildFragmentManager(), "InventSerialPortPreferenceCompat");
            return;
        }
        View spinner = view.findViewById(R.id.spinnerLabelFormat);
        if (spinner != null) {
            spinner.performClick();
        }
    }
}
