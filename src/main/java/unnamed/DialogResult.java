package unnamed;

/**
 * State of a dialog held by its view model: nothing yet, dismissed, confirmed, or to be reloaded.
 * (Yes/no answers of question dialogs are DialogResult2.)
 */
public enum DialogResult {
    NONE,
    DISMISS,
    POSITIVE_CLICK,
    RELOAD
}
