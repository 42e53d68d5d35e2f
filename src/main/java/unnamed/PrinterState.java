package unnamed;

/**
 * Mode and current text style of the emulated printer (EscPosView). mode also serves the camera
 * use-case coordination of MultiStateHolder, where 2 allows several active cameras.
 */
public final class PrinterState {
    public int mode;
    public Object dimensions;
    public Object flags;
    public Object settings;
    public Object charset;
    public Object fontFlags = new FontFlags();
    public Object attributes = new TextAttributes();
    /** first: characters of text written since the last text job. */
    public Object pendingText = new IntPair(0, 0, null);
    /** Height of one text line in dots. */
    public int lineHeight = 24;

    public PrinterState() {
    }
}
