package unnamed;

/** Reference to a dialog from one of its list callbacks. */
public final class DialogRef {
    public Object dialog;

    public DialogRef(Object dialog) {
        this.dialog = dialog;
    }
}
