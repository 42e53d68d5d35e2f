package unnamed;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Work posted to run after a timeout. Kind 8: the Bluetooth connection still being made (the
 * socket in the AppBridge's target) is closed, which makes the blocking connect fail.
 */
public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TimeoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8:
            default:
                BluetoothSocket socket = (BluetoothSocket) ((AppBridge) this.target).target;
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    InventApp.logger.logMessage(java.util.logging.Level.WARNING, e.getMessage());
                }
                return;
        }
    }
}
