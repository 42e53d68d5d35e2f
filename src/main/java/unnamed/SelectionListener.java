package unnamed;

import android.view.View;
import android.widget.AdapterView;

import pl.com.galnolix.android.commonui.SerialPortPreferenceCompat;

/**
 * Selection in a spinner. Kind 3: the connection type spinner of SerialPortPreferenceCompat sets
 * the port type of its preference, the reverse of SerialPortPreferenceCompat.updateSpinner:
 * on Aldelin devices position 1 is TCP/IP (5) and 2 Bluetooth (6); elsewhere position 1 is a
 * serial port (9). Position 0 keeps a type that already shows there, or else takes the first
 * type of the list (serial port on Aldelin, Bluetooth elsewhere).
 */
public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SerialPortPreferenceCompat fragment = (SerialPortPreferenceCompat) target;
        if (fragment.preferenceDialog == null) {
            return;
        }
        int current = fragment.preferenceDialog.portType;
        boolean aldelin = InventApp.app.getLicenseInfo().isAldelinDevice();
        int type;
        if (aldelin) {
            type = position == 1 ? 5 : position == 2 ? 6 : (current != 5 && current != 6 && current != 0 ? current : 9);
        } else {
            type = position == 1 ? 9 : (current != 9 && current != 0 ? current : 6);
        }
        fragment.preferenceDialog.portType = type;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
