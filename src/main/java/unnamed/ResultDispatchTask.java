package unnamed;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.logging.Level;

/**
 * A print request the SDF app sent through its callback (the printer command, four values and the
 * data that came with it), handled on the client's callback thread: it is logged, a text run (the
 * PrinterCommand PRN_TEXT, its bytes in data) goes into the emulated printer's buffer in the
 * printer's encoding, and a cut (PRN_CUT) ends the printout and queues it for continuous printing.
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
        EscPosView engine = ServiceHolder.engine;
        if (engine == null)
            return;
        if (code == PrinterCommand.PRN_TEXT.ordinal() && data != null) {
            PrintJob text = new PrintJob();
            text.command = PrinterCommand.PRN_TEXT;
            text.data = data;
            text.encoding = ((Charset) engine.state.charset).name();
            engine.buffer.addPage(text);
            engine.lastWriteTime = new Date().getTime();
        } else if (code == PrinterCommand.PRN_CUT.ordinal()) {
            engine.cutPaper();
        }
    }
}
