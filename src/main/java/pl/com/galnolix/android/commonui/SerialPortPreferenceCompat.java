package pl.com.galnolix.android.commonui;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.ArrayList;

import unnamed.BluetoothDiscoveryThread;
import unnamed.BluetoothSerialPort;
import unnamed.ClickListener3;
import unnamed.PortDeviceEntry;
import unnamed.DeviceListAdapter;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.SearchForDevicesRunnable;
import unnamed.SelectionListener;
import unnamed.SerialPortList;
import unnamed.StringUtil;
import unnamed.UsbPrinterHandler;

/**
 * Preference dialog for choosing a serial port type and address.
 */
public class SerialPortPreferenceCompat extends PreferenceDialogFragmentCompat {

    public TextView titleTextView = null;
    public TextView summaryTextView = null;
    public EditText editText = null;
    public SerialPortPreferenceDialog preferenceDialog;
    public DeviceListAdapter listAdapter = null;
    public SearchForDevicesRunnable deviceSearchTask = null;
    public Spinner connectionType = null;

    // selects the spinner position matching the current port type
    public final void updateSpinner(){
        // Returns quietly if the view is not bound yet.
        if (connectionType == null)
            return;
        // Aldelin: ordinal 4 gives position 1 and 5 gives 2. Others: ordinal 8 gives 1. Any other
        // ordinal gives position 0.
        int version = 0;
        if (InventApp.app.getLicenseInfo().isAldelinDevice())
            switch (StringUtil.ordinalOf(preferenceDialog.portType)){
                case 4:
                    version = 1;
                    break;
                case 5:
                    version = 2;
                    break;
            }
        else
            switch (StringUtil.ordinalOf(preferenceDialog.portType)){
                case 8:
                    version = 1;
                    break;
            }
        connectionType.setSelection(version);
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);

        editText = view.findViewById(R.id.editText);
        titleTextView = view.findViewById(R.id.titleTextView);
        summaryTextView = view.findViewById(R.id.summaryTextView);
        connectionType = view.findViewById(R.id.connectionType);

        ArrayAdapter<CharSequence> adapter = null;
        if (InventApp.app.getLicenseInfo().isAldelinDevice())
           adapter = ArrayAdapter.createFromResource(getContext(), R.array.conn_types, android.R.layout.simple_spinner_item);
        else
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.conn_types_k17, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionType.setAdapter(adapter);
        connectionType.setOnItemSelectedListener(new SelectionListener(3, this));

        updateSpinner();

        editText.setText(PortDeviceEntry.mapPortName(preferenceDialog.portAddress));
        if (InventApp.app.getLicenseInfo().isAldelinDevice()) {
            // Aldelin lists serial ports, then Bluetooth, then supported USB devices. Other
            // devices list Bluetooth first, then serial ports.
            ArrayList devices = new ArrayList();
            devices.addAll(SerialPortList.getPorts());
            devices.addAll(BluetoothSerialPort.getDevices(getContext()));
            // attached USB devices that can be used as ports
            ArrayList usbDevices = new ArrayList();
            // With no USB service, the USB devices are left out and the other ports are still
            // listed.
            UsbManager usbManager = (UsbManager) getContext().getSystemService("usb");
            if (usbManager != null) {
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    if (UsbPrinterHandler.isSupported(device))
                        usbDevices.add(new PortDeviceEntry(2, device));
                }
            }
            devices.addAll(usbDevices);
            listAdapter = new DeviceListAdapter(getContext(), R.layout.bt_list_item);
            listAdapter.layoutResource = R.layout.bt_list_item;
            listAdapter.addDevices(devices);
        }
        else {
            ArrayList devices = new ArrayList();
            devices.addAll(BluetoothSerialPort.getDevices(getContext()));
            devices.addAll(SerialPortList.getPorts());
            listAdapter = new DeviceListAdapter(getContext(), R.layout.bt_list_item_k17);
            listAdapter.layoutResource = R.layout.bt_list_item_k17;
            listAdapter.addDevices(devices);
        }
        ListView listView = view.findViewById(R.id.deviceList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ClickListener3(3, this));
        if (editText != null){
            // port type 9 uses mapped port names
            if (preferenceDialog.portType == 9)
                editText.setText(PortDeviceEntry.mapPortName(preferenceDialog.portAddress));
            else
                editText.setText(preferenceDialog.portAddress);
        }
        updateSpinner();

        // Any earlier search is told to stop before a new one replaces it. The flag is written
        // under the task's own lock.
        if (deviceSearchTask != null) {
            synchronized (deviceSearchTask) {
                deviceSearchTask.cancelled = true;
            }
        }
        deviceSearchTask = new SearchForDevicesRunnable(this, getActivity());
        // The search runs on its own thread so binding the dialog does not wait for it.
        new Thread(deviceSearchTask, "TSearchForDevicesRunnable").start();

    }

    @Override
    public final View onCreateDialogView(Context context) {
        preferenceDialog = (SerialPortPreferenceDialog) getPreference();
        return super.onCreateDialogView(context);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Closing always ends the search and any Bluetooth discovery, whether or not the result is
        // positive.
        if (deviceSearchTask != null) {
            // Ask the task to end its job
            synchronized (deviceSearchTask) {
                deviceSearchTask.cancelled = true;
            }
            // Clearing the field keeps a second close from cancelling the same task again.
            deviceSearchTask = null;
            BluetoothDiscoveryThread discovery = BluetoothSerialPort.discoveryThread;
            // Unregister only while discovering, because unregistering a receiver that is not
            // registered throws IllegalArgumentException.
            if (discovery != null && discovery.discovering) {
                discovery.adapter.cancelDiscovery();
                discovery.context.unregisterReceiver(discovery.receiver);
                discovery.discovering = false;
            }
        }

        if (positiveResult) {

            preferenceDialog.portAddress = editText.getText().toString();

            String address = preferenceDialog.portAddress;
            // ':' joins class name and address below, so for types 5 and 6 colons become ';', e.g.
            // "00:11" gives "00;11".
            if (preferenceDialog.portType == 5 || preferenceDialog.portType == 6)
                address = address.replaceAll(":", ";");

            // Type 9 starts again from the raw address. COM1 to COM3 become the ext1 to ext3 port
            // names, and other names pass unchanged.
            if (preferenceDialog.portType == 9){
                address = preferenceDialog.portAddress;
                if (address.equals("COM1"))
                    address = "pl.aldelin.k17.ports.ext1";
                else if (address.equals("COM2"))
                    address = "pl.aldelin.k17.ports.ext2";
                else if (address.equals("COM3"))
                    address = "pl.aldelin.k17.ports.ext3";
            }

            String newAddress = EnumCodeMappers.getDeviceClassName(preferenceDialog.portType) +
                    ":" + address;
            // The value is stored only when the change listener accepts it.
            if (preferenceDialog.callChangeListener(newAddress))
                preferenceDialog.setValue(newAddress);
        }
    }
}
