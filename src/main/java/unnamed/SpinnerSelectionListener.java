/*
 * Writes a spinner choice into a DocumentPrinterFragment setting, chosen by kind. The position n
 * indexes into arg: the printer type by vendor name for kind 0, the connection type from a list of
 * codes for kind 1, and the print format from a String array for any other kind. Kind 0 also
 * updates the dependent label hint, the address field and the connection controls.
 * onNothingSelected changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;
import pl.com.galnolix.android.inventapp.R;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{

    public final int kind;
    public final DocumentPrinterFragment fragment;
    public final Object arg;

    public SpinnerSelectionListener(DocumentPrinterFragment fragment, Object arg, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.arg = arg;
    }


    private final void onSelectionIgnored(AdapterView parent) {
    }

    private final void onSelectionReset(AdapterView parent) {
    }

    private final void onSelectionCleared(AdapterView parent) {
    }


    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int n, long n2) {
        int kind = this.kind;
        Object arg = this.arg;
        DocumentPrinterFragment fragment = this.fragment;
        switch (kind) {
            default: {
                // A position beyond the array throws ArrayIndexOutOfBoundsException.
                fragment.printFormat = ((String[]) arg)[n];
                break;
            }
            case 1: {
                // The selected code string must parse as an int, or parseInt throws
                // NumberFormatException.
                fragment.connectionType = ConnectionType.fromCode(Integer.parseInt((String) ((ArrayList) arg).get(n)));
                break;
            }
            case 0: {
                final String selectedName = (String) ((ArrayList) arg).get(n);
                // falls back to type 1 when no name matches the selection
                int printerType = 1;
                // Takes the first code from StringUtil.codesOf(5) whose vendor name equals the
                // selected text.
                for (final int type : StringUtil.codesOf(5)) {
                    if (UiHelpers.getVendorName(type).equals(selectedName)) {
                        printerType = type;
                        break;
                    }
                }
                fragment.printerType = printerType;
                final double temperatureThreshold = UiHelpers.getTemperatureThreshold(printerType);
                final TextView textView = fragment.labelWidthInput;
                // The label width hint shows the threshold only when it is positive; otherwise the
                // hint is cleared.
                if (temperatureThreshold > 0.0) {
                    textView.setHint(String.valueOf(temperatureThreshold));
                }
                else {
                    textView.setHint("");
                }
                final int printerType2 = fragment.printerType;
                // The address input is enabled for every printer type except 3 and 5.
                fragment.setAddressEnabled(printerType2 != 3 && printerType2 != 5);
                final int currentType = fragment.printerType;
                final View connectionContainer = fragment.connectionContainer;
                // For any type but 2, the connection options are hidden, the connection is forced
                // to Bluetooth, and the spinner moves to that code. Type 2 shows them.
                if (currentType != 2) {
                    connectionContainer.setVisibility(View.GONE);
                    fragment.connectionType = ConnectionType.BLUETOOTH;
                    final ArrayList list = new ArrayList<String>(Arrays.asList(fragment.getResources().getStringArray(R.array.printer_connection_codes)));
                    // The spinner is moved to the position of the Bluetooth code's text in the
                    // resource array; indexOf gives -1 if that text is absent.
                    fragment.connectionSpinner.setSelection(list.indexOf(String.valueOf(fragment.connectionType.code)));
                    break;
                }
                connectionContainer.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
        final int kind = this.kind;
    }
}
