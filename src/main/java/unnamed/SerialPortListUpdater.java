/*
 * Periodically compares the current device list with the preference's device map. When they
 * differ, it rebuilds the map and posts DispatchRunnable3 to the UI thread.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import pl.com.galnolix.android.inventapp.settings.preference.InventSerialPortPreferenceCompat;

public final class SerialPortListUpdater extends PeriodicTask {
   public final Activity activity;
   public final InventSerialPortPreferenceCompat preference;

   public SerialPortListUpdater(InventSerialPortPreferenceCompat preference, FragmentActivity activity) {
      this.preference = preference;
      this.activity = activity;
   }

   /**
    * Nothing changes when both lists are empty. Nothing changes either when the sizes match, every
    * port id is a map key, and every stored id equals some port id ignoring case. For example,
    * stored {A} and ports [B] have equal sizes but B is not a key, so the map is cleared, refilled
    * with B, and the UI task is posted.
    */
   @Override
   public final void onTick() {
      ArrayList ports = new ArrayList(BluetoothSerialPort.getDevices(this.activity));
      Map devices = this.preference.devices;
      if (ports.size() != 0 || devices.size() != 0) {
         changed:
         if (ports.size() == devices.size()) {
            for (Object port : ports) {
               // This key lookup is case-sensitive, while the second pass below compares ids
               // ignoring case.
               if (!devices.containsKey(((PrinterInfo) port).getId())) {
                  break changed;
               }
            }

            known:
            for (PrinterInfo device : (Collection<PrinterInfo>) devices.values()) {
               for (Object port : ports) {
                  if (device.getId().equalsIgnoreCase(((PrinterInfo) port).getId())) {
                     continue known;
                  }
               }
               break changed;
            }

            // The stored devices already match the current port list.
            return;
         }

         devices.clear();
         for (Object port : ports) {
            PrinterInfo info = (PrinterInfo) port;
            devices.put(info.getId(), info);
         }

         this.activity.runOnUiThread(new DispatchRunnable3(19, this));
      }

   }
}
