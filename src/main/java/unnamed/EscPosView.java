/*
 * Collects printer output into a Printout buffer as a sequence of PrintJob pages. Text styling and
 * a pending character count live in the shared PrinterState, and currentJob is the text job being
 * filled. sendTextJob closes currentJob into the buffer and starts a fresh one with the current
 * styling. Images and cuts flush pending text first, so pages follow command order. cutPaper ends
 * a printout by adding a cut job, handing the whole Printout to PoisonPill.queue and starting an
 * empty buffer, with waits driven by lastWriteTime.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.nio.charset.Charset;
import java.util.Date;

public final class EscPosView extends View {
    public PrintJob currentJob;
    public TunnelMode tunnelMode;
    public long lastWriteTime;
    public PrinterState state;
    public Printout buffer;

    public History getHistory() {
        return null;
    }

    /**
     * An info record is added only when its UTF-8 text splits on ';' into exactly seven fields and
     * the first five parse as ints. Any other record adds nothing to the buffer.
     */
    public void setInfo(byte[] information) {
        PrintJob infoJob = new PrintJob();
        infoJob.command = PrinterCommand.PRN_INFO;
        infoJob.position.second = 0;
        infoJob.position.first = 0;
        infoJob.size.first = 0;
        infoJob.size.second = 0;
        infoJob.data = information;
        try {
            String s = new String(information, Charset.forName("UTF-8"));
            String[] values = s.split(";");
            // String.split drops trailing empty strings, so "1;2;3;4;5;6;" counts six fields. Such
            // a record returns here without refreshing lastWriteTime.
            if (values.length != 7)
                return;

            // The label is the whole record with ';' and spaces turned into '_', ':' turned into
            // '-', and NUL characters removed. For example, "1;2;3;4;5;A B;12:30" becomes
            // "1_2_3_4_5_A_B_12-30". It is set before the numbers are checked, so a record
            // rejected below still changes the label.
            tunnelMode.label = s.replace(";", "_");
            tunnelMode.label = tunnelMode.label.replace(":", "-");
            tunnelMode.label = tunnelMode.label.replace(" ", "_");
            tunnelMode.label = tunnelMode.label.replace("\0", "");

            // The numeric fields must parse, otherwise the record is rejected
            Integer.parseInt(values[0]);
            Integer.parseInt(values[1]);
            Integer.parseInt(values[2]);
            Integer.parseInt(values[3]);
            Integer.parseInt(values[4]);
            buffer.addPage(infoJob);
        } catch (Exception ex) {
            Log.e("ESCPosServer", "INFO record error");
        }
        // Reached after a successful add or a caught failure, but not after the early return for a
        // wrong field count.
        lastWriteTime = new Date().getTime();
    }

    /**
     * Does nothing unless text is pending. The finished job's width is the pending count and its
     * encoding is the charset name. The count is zeroed before queuing, so hasPendingJob turns
     * false and the same text is not flushed again.
     */
    public final void sendTextJob() {
        if (hasPendingJob()) {
            currentJob.size.first = ((IntPair) state.pendingText).first;
            currentJob.position.second = 6;
            currentJob.encoding = ((Charset) state.charset).name();
            ((IntPair) state.pendingText).first = 0;

            buffer.addPage(currentJob);

            currentJob = new PrintJob();
            currentJob.command = PrinterCommand.PRN_TEXT;
            // The next text job starts with the current flags and attributes. Its height is
            // lineHeight, doubled when isBit2Set is true; for example, lineHeight 24 gives 48.
            final int fontHeightMult = ((FontFlags) state.fontFlags).isBit2Set() ? 2 : 1;
            currentJob.size.second = state.lineHeight * fontHeightMult;
            currentJob.fontFlags.setFlags(((FontFlags) state.fontFlags).getFlags());
            currentJob.attributes.setValue(((TextAttributes) state.attributes).getValue());
            lastWriteTime = new Date().getTime();
        }
    }

    /**
     * True once text has been counted since the last flush, that is, while pendingText.first is
     * above zero.
     */
    public final boolean hasPendingJob() {
        return ((IntPair) state.pendingText).first > 0;
    }

    /**
     * Pending text is flushed first so the image lands after it. The image is positioned at half
     * the view width and is eight pixels wide per byte, so widthBytes 48 gives 384.
     */
    public final synchronized void printImage(byte[] image, int widthBytes, int height) {
        sendTextJob();

        PrintJob imageJob = new PrintJob();
        imageJob.position.second = 0;
        imageJob.position.first = getWidth() / 2;

        imageJob.size.first = widthBytes * 8;
        imageJob.size.second = height;
        imageJob.data = image;

        buffer.addPage(imageJob);

        lastWriteTime = new Date().getTime();
    }

    public final void cutPaper() {
        // Wait until 800 ms have passed since the last write
        while (new Date().getTime() - lastWriteTime < 800)
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
                // Restoring the interrupt flag keeps the interruption visible to callers. Without
                // the break, every following sleep would throw at once and the loop would spin.
                Thread.currentThread().interrupt();
                break;
            }
        sendTextJob();

        PrintJob cutJob = new PrintJob();
        cutJob.command = PrinterCommand.PRN_CUT;
        cutJob.fontFlags.setFlags(((FontFlags) state.fontFlags).getFlags());
        cutJob.position.second = 6;
        // The cut spans from a quarter to three quarters of the width. For a 400-pixel view,
        // position.first is 100 and size.first is 200+100=300.
        cutJob.position.first = getWidth() / 4;
        cutJob.size.first = getWidth() / 2 + cutJob.position.first;
        cutJob.size.second = 100;

        cutJob.ffTail = true;
        buffer.addPage(cutJob);

        // This local state shadows the field. The filled Printout is queued and then replaced, so
        // later addPage calls go to the new buffer.
        Printout state = getBuffer();
        PoisonPill.queue.offer(state);

        setBuffer(new Printout());


        // If sendTextJob flushed text above, lastWriteTime was just refreshed and this loop waits
        // about another 800 ms in 10 ms steps. Otherwise the first wait already covered that time
        // and the loop ends at once.
        while (new Date().getTime() - lastWriteTime < 800)
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
                break;
            }

        lastWriteTime = new Date().getTime();
    }

    /**
     * Each style setter changes one shared flag: bold 1, underline 2, double height 4, double
     * width 8. The flags are copied into currentJob only while it holds no text, so collected text
     * keeps the style it was written with, and a new style starts with the next job.
     */
    public void setBold(boolean bold) {
        ((FontFlags) state.fontFlags).setFlag(1L, bold);
        if (!hasPendingJob())
            currentJob.fontFlags.setFlags(((FontFlags) state.fontFlags).getFlags());
    }

    public void setUnderline(boolean underline) {
        ((FontFlags) state.fontFlags).setFlag(2L, underline);
        if (!hasPendingJob())
            currentJob.fontFlags.setFlags(((FontFlags) state.fontFlags).getFlags());
    }

    public void setDoubleWidth(boolean doubleWidth) {
        ((FontFlags) state.fontFlags).setFlag(8L, doubleWidth);
        if (!hasPendingJob())
            currentJob.fontFlags.setFlags(((FontFlags) state.fontFlags).getFlags());
    }

    public void setDoubleHeight(boolean doubleHeight) {
        ((FontFlags) state.fontFlags).setFlag(4L, doubleHeight);
        // Double height also recomputes the empty job's height, since the height depends on that
        // flag.
        if (!hasPendingJob()) {
            currentJob.fontFlags.setFlags(((FontFlags) state.fontFlags).getFlags());
            // Update the line height of the current job while it holds no text
            final int fontHeightMult = ((FontFlags) state.fontFlags).isBit2Set() ? 2 : 1;
            currentJob.size.second = state.lineHeight * fontHeightMult;
        }
    }

    /**
     * An unknown, unsupported or null charset name falls back to US-ASCII instead of propagating
     * the exception.
     */
    public void setEncoding(String charsetName) {
        try {
            state.charset = Charset.forName(charsetName);
        } catch (Exception ex) {
            state.charset = Charset.forName("US-ASCII");

        }
    }

    public Printout getBuffer() {
        return buffer;
    }

    public void setBuffer(Printout buffer) {
        this.buffer = buffer;
    }

    public EscPosView(Context context) {
        super(context);
    }
}
