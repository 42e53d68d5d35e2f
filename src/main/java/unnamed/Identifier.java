package unnamed;

/**
 * Record identifier sent in IDENTIFIER fields (int, int table, string or null identifier).
 */
public interface Identifier {
    Identifier copy();

    boolean isEmpty();
}
