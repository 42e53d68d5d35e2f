package unnamed;

/** Whether an action the settings restrict is asked about (ASK) or refused (BLOCK). */
public enum AccessPolicy {
    ASK,
    BLOCK
}
