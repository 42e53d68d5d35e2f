package unnamed;

/**
 * A message for the user carried by a screen state (DocumentState.cursor, StateSnapshot.page) and
 * shown once by InventFragment.showMessage: its type (1 = information, 2 = error with details,
 * 3 = database error; see ErrorResults), title and text resources, an explicit text that takes
 * precedence over the text resource, and the exception behind it.
 */
public final class DocumentItem {
    public final int type;
    public final int titleResId;
    public final int textResId;
    public final String text;
    public final Throwable error;

    public DocumentItem(int type, int titleResId, int textResId, String text, Throwable error) {
        this.type = type;
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.text = text;
        this.error = error;
    }
}
