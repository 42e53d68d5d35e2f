package unnamed;

import java.util.logging.Level;

/**
 * A result the SDF printer service reported through its callback (five status values and the
 * data that came with them), handled on the client's callback thread: it is logged.
 */
public final class ResultDispatchTask implements Runnable {
    public final AidlCallbackStub callback;
    public final int code;
    public final int status;
    public final int detail;
    public final int extra;
    public final int flags;
    public final byte[] data;

    public ResultDispatchTask(AidlCallbackStub callback, int code, int status, int detail, int extra, int flags, byte[] data) {
        this.callback = callback;
        this.code = code;
        this.status = status;
        this.detail = detail;
        this.extra = extra;
        this.flags = flags;
        this.data = data;
    }

    @Override
    public void run() {
        InventApp.logger.log(Level.INFO, "SDF result: " + code + " " + status + " " + detail + " " + extra + " " + flags
                + (data != null ? " (" + data.length + " bytes)" : ""));
    }
}
