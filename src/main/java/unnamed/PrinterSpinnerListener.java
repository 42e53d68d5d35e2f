/*
 * Reacts to selections in three printer-settings spinners and writes the chosen value into the
 * settings fragment. Kind 0 maps a manufacturer name to a printer type, then enables or disables
 * fields, shows or hides the columns and connection sections, and resets the hidden choices to
 * defaults. Kind 1 stores the column count, and any other kind stores the connection type. The
 * items list must be in the same order as the spinner entries, because the selected position
 * indexes it directly.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;

public final class PrinterSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PrinterSettingsFragment fragment;
    public final ArrayList<String> items;
    public final int kind;

    private final void onFirstSelect(AdapterView<?> adapterView) {
    }

    private final void onSecondSelect(AdapterView<?> adapterView) {
    }

    private final void onThirdSelect(AdapterView<?> adapterView) {
    }

    public PrinterSpinnerListener(PrinterSettingsFragment target, ArrayList<String> arrayList, int status) {
        this.kind = status;
        this.fragment = target;
        this.items = arrayList;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        int i2 = this.kind;
        if (i2 == 0) {
            String manufacturer = this.items.get(i);
            PrinterSettingsFragment printerSettingsFragment = this.fragment;
            // Searches the codes for the first one whose vendor name equals the selected text. If
            // none matches, i4 keeps 1, so an unknown name selects printer type 1.
            int[] B0 = StringUtil.codesOf(5);
            int length = B0.length;
            int i3 = 0;
            int i4 = 1;
            while (true) {
                if (i3 >= length) {
                    break;
                }
                int vendor = B0[i3];
                if (!UiHelpers.getVendorName(vendor).equals(manufacturer)) {
                    i3++;
                } else {
                    i4 = vendor;
                    break;
                }
            }
            printerSettingsFragment.printerType = i4;
            this.fragment.updateSizeHints();
            PrinterSettingsFragment printerSettingsFragment2 = this.fragment;
            // Types 3 and 5 disable the fields; every other type enables them.
            printerSettingsFragment2.setFieldsEnabled(printerSettingsFragment2.printerType != 3 && printerSettingsFragment2.printerType != 5);
            PrinterSettingsFragment printerSettingsFragment3 = this.fragment;
            if (printerSettingsFragment3.printerType == 3) {
                View llCustomIouId = printerSettingsFragment3.columnsLayout;
                llCustomIouId.setVisibility(View.VISIBLE);
            } else {
                View llCustomIouId2 = printerSettingsFragment3.columnsLayout;
                llCustomIouId2.setVisibility(View.GONE);
                PrinterSettingsFragment printerSettingsFragment4 = this.fragment;
                // Hiding the columns section resets columns to 1 and moves the columns spinner to
                // the entry whose text is "1", so a hidden setting never keeps an earlier value.
                printerSettingsFragment4.columns = 1;
                String[] stringArray = printerSettingsFragment4.getResources().getStringArray(R.array.printer_columns);
                printerSettingsFragment4.columnsSpinner.setSelection(new ArrayList(Arrays.asList(stringArray)).indexOf(String.valueOf(this.fragment.columns)));
            }
            if (this.fragment.printerType == 2) {
                View llModeDescription = this.fragment.connectionLayout;
                llModeDescription.setVisibility(View.VISIBLE);
            } else {
                View llModeDescription2 = this.fragment.connectionLayout;
                llModeDescription2.setVisibility(View.GONE);
                PrinterSettingsFragment printerSettingsFragment5 = this.fragment;
                // In the same way, any type other than 2 forces Bluetooth and selects the
                // connection entry whose text equals that type's value.
                ConnectionType connectionType = ConnectionType.BLUETOOTH;
                printerSettingsFragment5.connectionType = connectionType;
                printerSettingsFragment5.connectionSpinner.setSelection(new ArrayList(Arrays.asList(printerSettingsFragment5.getResources().getStringArray(R.array.printer_conn_array))).indexOf(String.valueOf(connectionType.value)));
            }
            // Type 2 also shows an info message, but only when the activity passes
            // isActivityUsable.
            if (this.fragment.printerType == 2) {
                FragmentActivity activity = this.fragment.getActivity();
                if (WindowUtils.isActivityUsable(activity)) {
                    TAppInvent.notifier.showInfo(activity, R.string.exp_501436);
                    return;
                }
                return;
            }
            return;
        }
        if (i2 != 1) {
            // Entries must be numeric text, or Integer.parseInt throws NumberFormatException; the
            // same holds for the column count below.
            int intValue = Integer.parseInt(this.items.get(i));
            this.fragment.connectionType = ConnectionType.fromValue(intValue);
            return;
        }
        this.fragment.columns = Integer.parseInt(this.items.get(i));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        int i = this.kind;
    }
}
