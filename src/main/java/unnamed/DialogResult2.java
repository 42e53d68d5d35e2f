package unnamed;

/**
 * The answer of a question dialog (ErrorWindowHelper/MessageDisplay show* and ask* methods).
 */
public enum DialogResult2 {
    YES,
    NO,
    CANCEL
}
