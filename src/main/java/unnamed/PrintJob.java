package unnamed;

import com.google.gson.annotations.Expose;

/**
 * One entry (page) of the emulated printer's buffer: a text run, an image, a cut, a feed or the
 * printer info. Serialized with gson, exposed fields only. position and size are (x, y) and
 * (width, height) in dots; for text, size.first holds the pending character count and
 * size.second the line height.
 */
public final class PrintJob {
    /** Two ints: (x, y) or (width, height). */
    public static final class Dim {
        @Expose
        public int first;
        @Expose
        public int second;
    }

    public static final class Header {
        @Expose
        public long counter;

        public final void setCounter(long counter) {
            this.counter = counter;
        }
    }

    public static final class Options {
        @Expose
        public int mode;
    }

    @Expose
    public PrinterCommand command = PrinterCommand.PRN_NONE;
    @Expose
    public Dim position = new Dim();
    @Expose
    public Dim size = new Dim();
    @Expose
    public Dim padding = new Dim();
    @Expose
    public byte[] data;
    @Expose
    public String encoding;
    @Expose
    public FontFlags fontFlags = new FontFlags();
    @Expose
    public TextAttributes attributes = new TextAttributes();
    /** A cut job that feeds the paper out first. */
    @Expose
    public boolean ffTail;
    @Expose
    public Header header = new Header();
    @Expose
    public Options options = new Options();

    public PrintJob() {
    }
}
