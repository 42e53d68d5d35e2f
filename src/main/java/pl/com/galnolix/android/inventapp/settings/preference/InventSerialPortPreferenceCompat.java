/*
 * A dialog that lists devices in a ListView and starts a SerialPortListUpdater on its own thread
 * when the dialog is built. When the dialog is dismissed, it cancels that task and stops any
 * Bluetooth discovery in progress. The parent fragment is cast to ItemEventListener in onAttach.
 * Taps on list items go to a DeviceItemClickListener that holds this fragment.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.BluetoothDiscoveryThread;
import unnamed.BluetoothSerialPort;
import unnamed.PeriodicTask;
import unnamed.PriorityThread;
import unnamed.DeviceItemClickListener;
import unnamed.SerialPortListUpdater;
import unnamed.ItemEventListener;
import unnamed.Checks;
import unnamed.DeviceListAdapter;
import pl.com.galnolix.android.inventapp.R;

public class InventSerialPortPreferenceCompat extends DialogFragment {

    public ItemEventListener listener;
    public DeviceListAdapter adapter;
    /**
     * The adapter gets a new HashMap copy of this map in onCreateDialog, so later puts on devices
     * do not reach the adapter through this map.
     */
    public Map devices;
    public SerialPortListUpdater discoveryTask;

    public InventSerialPortPreferenceCompat() {
        this.adapter = null;
        this.devices = new HashMap();
        this.discoveryTask = null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A null parent casts without error, which leaves listener null. A parent of the wrong
            // type throws ClassCastException, which is reported and also leaves listener null.
            this.listener = (ItemEventListener) getParentFragment();
        } catch (ClassCastException e) {
            Checks.reportError(context.getClass().getSimpleName().concat(" must implement IDialogSelectionObjectListener"));
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        PeriodicTask task = this.discoveryTask;
        if (task != null) {
            // The cancelled flag is set while holding the task's own monitor, the same lock
            // onCreateDialog uses when it cancels an older task.
            synchronized (task) {
                task.cancelled = true;
            }
            this.discoveryTask = null;
            BluetoothDiscoveryThread discovery = BluetoothSerialPort.discoveryThread;
            // Discovery is cancelled only if a discovery thread exists and is discovering right
            // now.
            if (discovery != null && discovery.discovering) {
                discovery.cancelDiscovery();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_bluetooth_devices, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        ArrayAdapter.createFromResource(requireContext(), R.array.bluetooth_search_connection_names,
                android.R.layout.simple_spinner_item).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.adapter = new DeviceListAdapter(getContext(), new HashMap(this.devices));
        ListView listView = inflate.findViewById(R.id.list_bluetooth_devices);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        // onCreateDialog can run again for the same fragment, for example when the dialog is
        // recreated. An older task is cancelled before it is replaced, so only one updater is
        // active.
        PeriodicTask task = this.discoveryTask;
        if (task != null) {
            synchronized (task) {
                task.cancelled = true;
            }
        }
        this.discoveryTask = new SerialPortListUpdater(this, getActivity());
        // The updater runs on a named background thread, so the dialog is returned without waiting
        // for the search.
        new PriorityThread(this.discoveryTask, "TSearchForDevicesRunnable", 2).start();
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(inflate);
        return dialogBuilder.create();
    }

    /**
     * Unlike the no-argument constructor, this one does not create the devices map, so devices
     * stays null.
     */
    public InventSerialPortPreferenceCompat(int i) {}
}
