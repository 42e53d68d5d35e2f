package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

/**
 * Creates the scanner session for a device profile type (DeviceProfile.type, see ProfileCatalog).
 * Returns null for profiles that have no session here: the universal profile (the camera, which
 * BarcodeDialog drives itself) and the scanners whose reader lives in their document activity.
 */
public final class ScannerFactory {
    private ScannerFactory() {
    }

    public static HeaderCallback create(Context context, int profileType) {
        switch (profileType) {
            case 5: // Sunmi L2: broadcast scanner (UdrPacketHandler kind 0)
                return new UdrPacketHandler(context);
            case 7: // Pax: scanner service of the terminal
                if (context instanceof Activity) {
                    return new PaxSession(new BarcodeScannerOwner((Activity) context));
                }
                return null;
            case 8: { // keyboard emulation
                ResolverHelper session = new ResolverHelper(5, false);
                // stop() installs the empty key buffer.
                session.stop();
                return session;
            }
            default:
                return null;
        }
    }

    /** Session over the Pax terminal scanner (BarcodeScannerOwner). */
    static final class PaxSession implements HeaderCallback {
        final BarcodeScannerOwner owner;

        PaxSession(BarcodeScannerOwner owner) {
            this.owner = owner;
        }

        @Override
        public void setListener(MessageSink listener) {
            owner.setCallback(listener);
            owner.startReading();
        }

        @Override
        public void handleKeyEvent(KeyEvent keyEvent) {
        }

        @Override
        public void setDelegate(MultiTask task) {
            owner.setCallback(task);
        }

        @Override
        public void stop() {
            owner.stop();
        }
    }
}
