/*
 * Ties a release step to a BluetoothSerialPort2 session, acting under the session's lock in both
 * methods. releaseIfClosed releases the pending session only while state equals 5. attachCompleter
 * stores the release completer, failing a state check if one is already set, and returns a label
 * naming the session.
 */
package unnamed;

public final class SessionReleaser implements Subscriber {
    public final BluetoothSerialPort2 session;

    public SessionReleaser(BluetoothSerialPort2 session) {
        this.session = session;
    }

    public void releaseIfClosed() {
        BluetoothSerialPort2 session = this.session;
        synchronized (session.lock) {
            if (session.state == 5) {
                session.release(session.pendingSession);
            }
        }
    }

    @Override
    public Object attachCompleter(Completer completer) {
        BluetoothSerialPort2 session = this.session;
        synchronized (session.lock) {
            Preconditions2.checkState("Release completer expected to be null", session.releaseCompleter == null);
            session.releaseCompleter = completer;
            return "Release[session=" + session + "]";
        }
    }
}
