package pl.com.galnolix.android.commonui;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import unnamed.DeviceAddress;
import unnamed.DeviceModel;
import unnamed.InventApp;

public class SerialPortPreferenceDialog extends DialogPreference {

    public final int dialogLayoutResId;
    /**
     * These defaults hold until onSetInitialValue replaces both from the parsed address.
     */
    public int portType = 1;
    public String portAddress = "";

    public SerialPortPreferenceDialog(Context context) {
        this(context, null /* attrs */);
    }
    public SerialPortPreferenceDialog(Context context, AttributeSet attrs) {
        // The attr literal 2130969638 cannot be pinned (aapt v1); it is the dialog preference style.
        this(context, attrs, androidx.preference.R.attr.dialogPreferenceStyle /* defStyle */);
    }
    public SerialPortPreferenceDialog(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle /* defStyleAttr */, defStyle /* defStyleRes */);
    }
    public SerialPortPreferenceDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        dialogLayoutResId = R.layout.dialog_serial_port;
        setDialogLayoutResource(R.layout.dialog_serial_port);
        setPositiveButtonText(getContext().getString(R.string.alert_ok));
        setNegativeButtonText(getContext().getString(R.string.alert_cancel));
    }
    @Override
    public final int getDialogLayoutResource() {
        return dialogLayoutResId;
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        DeviceAddress deviceAddress;
        if (InventApp.app.getLicenseInfo().isAldelinDevice()) {
            // On Aldelin devices the given default is ignored. K30_NextPro falls back to ext2,
            // other models to ext1.
            if (InventApp.app.getLicenseInfo().mode == DeviceModel.K30_NextPro) {
                String address = getPersistedString("UNIX:pl.aldelin.k17.ports.ext2");
                deviceAddress = new DeviceAddress(address);
            }
            else {
                String address = getPersistedString("UNIX:pl.aldelin.k17.ports.ext1");
                deviceAddress = new DeviceAddress(address);
            }
        }
        else {
            String address = getPersistedString((String) defaultValue);
            deviceAddress = new DeviceAddress(address);
        }
        // Address and type always come from the same parsed value, and onDialogClosed joins them
        // again as "class:address".
        portAddress = deviceAddress.address;
        portType = deviceAddress.deviceType;

    }

    /**
     * Stores the "class:address" value chosen in the dialog and takes its parts as the current
     * port.
     */
    public final void setValue(String value) {
        persistString(value);
        DeviceAddress deviceAddress = new DeviceAddress(value);
        portAddress = deviceAddress.address;
        portType = deviceAddress.deviceType;
    }
}
