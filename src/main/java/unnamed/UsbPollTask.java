/*
 * Polls a control device for two line states. A set pending flag skips one poll and clears the
 * flag.
 */
package unnamed;

import android.util.Log;

public final class UsbPollTask extends AbstractTask {
    public final ControlDevice device;

    public UsbPollTask(ControlDevice device) {
       super();
       this.device = device;
    }

    @Override
    public final void pollControlTransfers() {
            boolean pending = this.pending;
            if (!pending) {

                try {
                    // wait(40) on this object's monitor pauses up to 40 ms, and a notify on this
                    // object can end it early.
                    synchronized (this) {
                        ((Object) this).wait((long) 40);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ControlDevice device = this.device;
                // Only the one-byte reply of this first transfer is used below; the second
                // transfer's return value is only logged.
                byte data[] = new byte[1];
                device.connection.controlTransfer(193, 8, 0, device.iface.getId(), data, 1, 0);
                ControlDevice device2 = this.device;
                byte status[] = new byte[19];
                Log.i("kj", "Control Transfer Response (Comm status): "
                        + String.valueOf(device2.connection.controlTransfer(193, 16, 0, device2.iface.getId(), status, 19, 0)));

                ControlDevice device3 = this.device;
                // Flipping only when the values differ sets each tracked line to its bit. A
                // data[0] of 16 gives line1 true and, if tracked, line2 false.
                if (device3.trackLine1 && device3.line1 != ((data[0] & 16) == 16)) {
                    device3.line1 = !device3.line1;
                }

                if (device3.trackLine2 && device3.line2 != ((data[0] & 32) == 32 ? true : false)) {
                    device3.line2 = !device3.line2;
                }

            }else {
                this.pending = false;
            }


    }
}
