package unnamed;

/**
 * Possible dialog outcomes, from button clicks to reload, dismiss or none.
 */
public enum DialogResult {
    POSITIVE_CLICK,
    ACTION_CLICK,
    RELOAD,
    DISMISS,
    NONE;
    DialogResult() {
    }
}
