/*
 * Routes an item click to one of five behaviours picked by kind, each of which casts target to the
 * type it expects, so kind and target must be paired at construction or the cast throws
 * ClassCastException. Kinds 0 and 1 replay the click from a popup list and then dismiss it, kind 2
 * hands it to a search view's query field, kind 3 copies a picked printer into a serial port
 * preference, and any other value opens a license page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.google.android.gms.oss.licenses.zzp;

import pl.com.galnolix.android.commonui.SerialPortPreferenceCompat;
import pl.com.galnolix.android.commonui.SerialPortPreferenceDialog;

public final class ClickListener3 implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ClickListener3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                DropDownPopup dropDownPopup = (DropDownPopup) target;
                AdapterView listView = dropDownPopup.listView;
                listView.setSelection(position);
                // The click is replayed only when the list has its own listener, using the
                // adapter's id for that position; the popup is dismissed either way.
                if (listView.getOnItemClickListener() != null) {
                    listView.performItemClick(view, position, dropDownPopup.adapter.getItemId(position));
                }
                dropDownPopup.dismiss();
                return;
            }
            case 1: {
                StyleConfig styleConfig = (StyleConfig) target;
                PopupWindowController popup = styleConfig.popup;
                Object selection;
                // A negative position means no row was passed, so the popup list's current
                // selection is used, or null if the popup is not showing.
                if (position < 0) {
                    if (popup.popupWindow.isShowing()) {
                        selection = popup.listView.getSelectedItem();
                    } else {
                        selection = null;
                    }
                } else {
                    selection = styleConfig.getAdapter().getItem(position);
                }
                // The text is updated before any listener runs, so the listener sees the new text.
                styleConfig.setText(StyleConfig.convertSelection(styleConfig, selection), false);
                AdapterView.OnItemClickListener onItemClickListener2 = styleConfig.getOnItemClickListener();
                if (onItemClickListener2 != null) {
                    // Without a clicked view or position, report the popup's current selection.
                    if (view == null || position < 0) {
                        // Example: popup hidden with position -1 gives view null, position -1 and
                        // id Long.MIN_VALUE; each of the three values reads the list only while
                        // the popup is showing.
                        if (popup.popupWindow.isShowing()) {
                            view = popup.listView.getSelectedView();
                        } else {
                            view = null;
                        }
                        if (popup.popupWindow.isShowing()) {
                            position = popup.listView.getSelectedItemPosition();
                        } else {
                            position = -1;
                        }
                        if (popup.popupWindow.isShowing()) {
                            id = popup.listView.getSelectedItemId();
                        } else {
                            id = Long.MIN_VALUE;
                        }
                    }
                    // The listener always receives popup.listView as the adapter view, not the one
                    // that reported the click.
                    onItemClickListener2.onItemClick(popup.listView, view, position, id);
                }
                // Dismissed after the listener returns, whether or not one was set.
                popup.dismiss();
                return;
            }
            case 2:
                // n(position) is SearchView.onItemClicked(position, KEYCODE_UNKNOWN, null), which is
                // package-private; the listener SearchView sets on its query field makes that call.
                ((android.widget.AutoCompleteTextView) ((SearchView) target).findViewById(androidx.appcompat.R.id.search_src_text)).getOnItemClickListener().onItemClick(adapterView, view, position, id);
                return;
            case 3: {
                SerialPortPreferenceCompat serialPortPreferenceCompat = (SerialPortPreferenceCompat) target;
                PrinterInfo printerInfo = (PrinterInfo) adapterView.getItemAtPosition(position);
                // Header rows carry no port, so clicks on them change nothing.
                if (!(printerInfo instanceof PrinterListHeader)) {
                    serialPortPreferenceCompat.preferenceDialog.portType = printerInfo.getPortType();
                    serialPortPreferenceCompat.preferenceDialog.portAddress = printerInfo.getAddress();
                    TextView textView = serialPortPreferenceCompat.editText;
                    if (textView != null) {
                        SerialPortPreferenceDialog serialPortPreferenceDialog = serialPortPreferenceCompat.preferenceDialog;
                        int portType = serialPortPreferenceDialog.portType;
                        String str = serialPortPreferenceDialog.portAddress;
                        // For port type 9 the address is shown through
                        // PortDeviceEntry.mapPortName; every other type shows the raw address.
                        if (portType == 9) {
                            textView.setText(PortDeviceEntry.mapPortName(str));
                        } else {
                            textView.setText(str);
                        }
                    }
                    // updateSpinner runs whether or not the edit text exists.
                    serialPortPreferenceCompat.updateSpinner();
                }
                return;
            }
            default: {
                SortableKey sortableKey = (SortableKey) adapterView.getItemAtPosition(position);
                zzp host = (zzp) target;
                Intent intent = new Intent(host.requireContext(), OssLicensesActivity.class);
                // The clicked SortableKey travels under the "license" extra, and the activity is
                // started from the host's context.
                intent.putExtra("license", sortableKey);
                host.startActivity(intent);
                return;
            }
        }
    }
}
