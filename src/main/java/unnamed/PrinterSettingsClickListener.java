/*
 * One click listener shared by several printer settings buttons, with actionId choosing the
 * action. 0 shows a printer-discovery wait dialog and runs a SearchRunnable on a background
 * thread. 1 opens the serial port dialog with the fragment's device map. 2 opens a picker over
 * .kks templates in the app's labels folder. Any other value parses the label size, checks the
 * port settings and runs a print job on a background thread. Each action drops clicks that arrive
 * within one second of the last accepted click on this listener.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.HashMap;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;
import pl.com.galnolix.android.inventapp.settings.preference.InventSerialPortPreferenceCompat;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;

public final class PrinterSettingsClickListener implements View.OnClickListener {
    /**
     * Elapsed realtime of the last accepted click. It starts at 0, so the first click passes once
     * the device has been up for at least one second.
     */
    public long lastClickTime;
    public final PrinterSettingsFragment fragment;
    public final int actionId;

    public PrinterSettingsClickListener(PrinterSettingsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
        this.lastClickTime = 0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // elapsedRealtime is monotonic, so wall-clock changes don't affect the debounce.
                // Example: after an accepted click at 5000 ms, a click at 5600 ms is dropped and
                // one at 6000 ms passes.
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                WaitDialog progressDialog = new WaitDialog(this.fragment.requireActivity());
                progressDialog.setTitle(R.string.title_printer_discovery);
                progressDialog.show();
                DocumentHandle lockHandle = new DocumentHandle(progressDialog, this.fragment.getActivity());
                // Discovery runs on its own thread. Its runnable gets the fragment and a handle
                // holding the wait dialog and the activity.
                PriorityThread progressThread = new PriorityThread(
                        new SearchRunnable(2, this.fragment, lockHandle),
                        "OnPrintLabelListener",
                        2);
                progressThread.start();
                break;
            case 1: // serial port dialog
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                HashMap discoveredDevices = this.fragment.valuesMap;
                InventSerialPortPreferenceCompat portDialog = new InventSerialPortPreferenceCompat();
                // The dialog receives the fragment's own map object, not a new one.
                portDialog.devices = discoveredDevices;
                portDialog.show(this.fragment.getChildFragmentManager(), "InventSerialPortPreferenceCompat");
                break;
            case 2: // template selection
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // Creates the labels folder if it is missing, so the browser has a directory to
                // list. The result of mkdirs is not checked.
                new File(this.fragment.requireContext().getFilesDir(), "labels").mkdirs();
                // Both this path and the one above resolve under the app's files directory, so
                // they name the same labels folder.
                File file = new File(
                        this.fragment.requireActivity().getApplicationContext().getFilesDir()
                                + "/labels"
                );
                // Lists files matching either case of the .kks extension and passes in the current
                // template name. A selection goes to FileBrowserListener in mode 3.
                FileBrowserAdapter adapter = new FileBrowserAdapter(
                        this.fragment.getActivity(),
                        file,
                        new ExtensionFileFilter(new String[]{".kks", ".KKS"}),
                        this.fragment.templateFileName
                );
                FileBrowserListener onSelectionListener = new FileBrowserListener(this.fragment, 3);
                TDialogSelection selectionDialog = new TDialogSelection(
                        this.fragment.getString(R.string.label_templates),
                        adapter,
                        onSelectionListener
                );
                selectionDialog.show(this.fragment.getParentFragmentManager(), "PrinterTemplateSelectionListener");
                break;
            default: // print label
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // An empty field counts as 0.0 and a decimal comma is accepted. Other
                // non-numeric text shows a warning instead of starting a print job.
                double widthVal;
                double heightVal;
                try {
                    // Example: "12,5" becomes 12.5. "12.5.1" throws, and so does a field of only
                    // spaces, because it is not empty yet parses to nothing; both show the
                    // warning.
                    widthVal = (this.fragment.labelWidthEdit.getText().toString().isEmpty())
                            ? 0.0d
                            : Double.parseDouble(this.fragment.labelWidthEdit.getText().toString().replace(',', '.'));
                    heightVal = (this.fragment.labelHeightEdit.getText().toString().isEmpty())
                            ? 0.0d
                            : Double.parseDouble(this.fragment.labelHeightEdit.getText().toString().replace(',', '.'));
                } catch (NumberFormatException e) {
                    TAppInvent.notifier.showMessageText(
                            this.fragment.requireActivity(),
                            InventApp.app.getApplicationContext().getString(R.string.title_warning),
                            InventApp.app.getApplicationContext().getString(R.string.error)
                    );
                    return;
                }
                String portSettings = this.fragment.getPortSettings();
                // Invalid port settings show the same generic warning as bad numbers, and no job
                // starts.
                if (this.fragment.isValidPortSettings(portSettings)) {
                    FragmentActivity activity = this.fragment.requireActivity();
                    // The job takes the fragment's current template, printer type, connection
                    // type, port settings and columns, together with the parsed sizes.
                    LabelJob labelJob = new LabelJob(
                            this.fragment.templateFileName,
                            widthVal,
                            heightVal,
                            this.fragment.printerType,
                            this.fragment.connectionType,
                            portSettings,
                            this.fragment.columns
                    );
                    WaitDialog printDialog = new WaitDialog(activity);
                    printDialog.setTitle(R.string.progress_printing);
                    printDialog.show();
                    DocumentHandle printLock = new DocumentHandle(printDialog, activity);
                    // Printing runs on a new thread, with the job and a handle holding the wait
                    // dialog and the activity.
                    new PriorityThread(
                            new DispatchTask2(14, activity, labelJob, printLock),
                            "OnPrintLabelListener",
                            2).start();
                } else {
                    TAppInvent.notifier.showMessageText(
                            this.fragment.requireActivity(),
                            InventApp.app.getApplicationContext().getString(R.string.title_warning),
                            InventApp.app.getApplicationContext().getString(R.string.error)
                    );
                }
                break;
        }
    }
}
