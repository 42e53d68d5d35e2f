package unnamed;

/**
 * Result of a dialog, posted to the screen's view model: the event type, the data the dialog
 * worked on (e.g. the DocumentContext of an item dialog), the result (e.g. Boolean "new item"),
 * the mode and source code, and the dialog's tag and instance id (title, message).
 */
public final class DialogEvent {
    public final int eventType;
    public final Object data;
    public final Object result;
    public final int mode;
    public final int code;
    public final String title;
    public final String message;
    public Object extra;

    public DialogEvent(int eventType, Object data, Object result, int mode, int code, String title, String message) {
        this.eventType = eventType;
        this.data = data;
        this.result = result;
        this.mode = mode;
        this.code = code;
        this.title = title;
        this.message = message;
    }

    public DialogEvent(int eventType, Object data, int mode, int code, String title, String message) {
        this(eventType, data, null, mode, code, title, message);
    }

    public DialogEvent(int eventType, Object data, Object result) {
        this(eventType, data, result, 0, 0, null, null);
    }

    public DialogEvent(int eventType) {
        this(eventType, null, null, 0, 0, null, null);
    }
}
