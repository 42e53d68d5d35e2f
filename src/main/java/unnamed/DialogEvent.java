package unnamed;

/**
 * Result of a dialog, posted to the screen's view model: the event type (code), the data the
 * dialog worked on (payload, e.g. the DocumentContext of an item dialog), the caller's additional
 * data handed back unchanged (data, e.g. Boolean "new item"), the result (1 OK, 2 cancel, 3
 * remove), the mode (the source or document mode the dialog was opened in), and the dialog's tag
 * and instance id (title, message).
 */
public final class DialogEvent {
    public final int code;
    public final Object payload;
    public final Object data;
    public final int result;
    public final int mode;
    public final String title;
    public final String message;

    public DialogEvent(int code, Object payload, Object data, int result, int mode, String title, String message) {
        this.code = code;
        this.payload = payload;
        this.data = data;
        this.result = result;
        this.mode = mode;
        this.title = title;
        this.message = message;
    }

    public DialogEvent(int code, Object payload, int result, int mode, String title, String message) {
        this(code, payload, null, result, mode, title, message);
    }
}
