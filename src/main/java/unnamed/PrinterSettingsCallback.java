/*
 * Observes boolean events from the printer settings fragment's view model and acts only on true
 * while the fragment is visible. Mode 0 moves focus to the label width field, mode 1 checks the
 * port settings and tests the printer on a background thread behind a wait dialog, and any other
 * mode saves the settings to shared preferences. Each handled event sets its own view model event
 * back to false, so the value delivered next is false and ignored.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.content.SharedPreferences;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;

public final class PrinterSettingsCallback implements Observer<Object> {
    public final int mode;
    public final PrinterSettingsFragment fragment;

    public PrinterSettingsCallback(PrinterSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ErrorWindowHelper tAppInvent;
        int mode = this.mode;
        final PrinterSettingsFragment fragment = this.fragment;
        // The value must be a Boolean; null fails at booleanValue below.
        Boolean bool = (Boolean) obj;
        switch (mode) {
            case 0:
                if (bool.booleanValue() && fragment.isVisible()) {
                    // Focus is moved only when the field does not already hold it, and the posted
                    // task runs on the UI thread after this callback returns.
                    if (!fragment.labelWidthEdit.hasFocus()) {
                        MathUtil.focusField(fragment.labelWidthEdit);
                        fragment.labelWidthEdit.post(new UiTaskRunnable2(16, fragment.labelWidthEdit));
                    }
                    fragment.viewModel.tertiaryEvent.setValue(Boolean.FALSE);
                    return;
                }
                return;
            case 1:
                if (bool.booleanValue() && fragment.isVisible()) {
                    PrinterSettingsFragment fragment2 = fragment;
                    // Port settings are checked before any dialog appears; invalid ones only show
                    // an error message.
                    if (fragment2.isValidPortSettings(fragment2.getPortSettings())) {
                        final WaitDialog progressDialog = new WaitDialog(fragment.requireActivity());
                        progressDialog.setTitle(fragment.getString(R.string.msg_ConnectingPrinterPleaseWait));
                        progressDialog.show();
                        PrinterSettingsFragment fragment3 = fragment;
                        final DocumentHandle tPrintMessageHandler = new DocumentHandle(progressDialog, fragment3.getActivity());
                        // The dialog handle and driver are built on the main thread and handed,
                        // with the fragment, to the new thread.
                        final PrinterDriver driver = PrinterFactory.createDriver(fragment.requireActivity(), fragment.printerType, fragment.connectionType, fragment.getPortSettings());
                        new Thread(new DispatchTask2(5, fragment, tPrintMessageHandler, driver)).start();
                    } else {
                        tAppInvent = TAppInvent.notifier;
                        tAppInvent.showMessageWithIconText(fragment.requireActivity(), InventApp.app.getApplicationContext().getString(R.string.msg_ErrorPrinterSettings), InventApp.app.getApplicationContext().getString(R.string.msg_InvalidPortSettings));
                    }
                    // The event is reset whether or not the port settings were valid.
                    fragment.viewModel.secondaryEvent.setValue(Boolean.FALSE);
                    return;
                }
                return;
            default:
                if (bool.booleanValue() && fragment.isVisible()) {
                    // An empty field is stored as 0.0. A decimal comma is accepted, and other
                    // non-numeric text is stored as 0.0.
                    double d = !fragment.labelWidthEdit.getText().toString().isEmpty() ? parseSize(fragment.labelWidthEdit.getText().toString()) : 0.0d;
                    // Height is parsed the same way, so "1,234.5" becomes "1.234.5", fails to
                    // parse, and is stored as 0.0.
                    double d2 = !fragment.labelHeightEdit.getText().toString().isEmpty() ? parseSize(fragment.labelHeightEdit.getText().toString()) : 0.0d;
                    final String portSettings = fragment.getPortSettings();
                    tAppInvent = TAppInvent.notifier;
                    SharedPreferences.Editor prefsEditor = UiHelpers.preferencesEditor((TAppInvent) InventApp.app);
                    // Every key starts with settingsKey and "/", so separate settings sets keep
                    // separate entries.
                    prefsEditor.putInt(fragment.settingsKey + "/PrinterType", StringUtil.toCode(fragment.printerType));
                    prefsEditor.putString(fragment.settingsKey + "/LabelWidth2", Double.toString(d));
                    prefsEditor.putString(fragment.settingsKey + "/LabelHeight2", Double.toString(d2));
                    // Only printer type 3 stores the chosen column count; every other type stores
                    // "1".
                    if (fragment.printerType == 3) {
                        prefsEditor.putString(EnumCodeMappers.concatTwo(fragment.settingsKey, "/Columns"), Integer.toString(fragment.columns));
                    } else {
                        prefsEditor.putString(fragment.settingsKey + "/Columns", "1");
                    }
                    prefsEditor.putInt(fragment.settingsKey + "/ConnectionType", fragment.connectionType.mode);
                    // The port settings are stored under this key for every connection type.
                    prefsEditor.putString(fragment.settingsKey + "/BluetoothAddress", portSettings);
                    prefsEditor.putBoolean(fragment.settingsKey + "/MobilePrinter", true);
                    // Invalid port settings are still saved, but with Enable set to false.
                    prefsEditor.putBoolean(fragment.settingsKey + "/Enable", fragment.isValidPortSettings(portSettings));
                    // commit writes synchronously, so the event is reset only after the
                    // preferences are stored.
                    prefsEditor.commit();
                    fragment.viewModel.primaryEvent.setValue(Boolean.FALSE);
                    return;
                }
                return;
        }
    }

    /** A label size as typed: a decimal comma is accepted, and text that is no number gives 0.0. */
    public static double parseSize(String text) {
        try {
            // Only commas are replaced, so "3,5" parses as 3.5.
            return Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}
