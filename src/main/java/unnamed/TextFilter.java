package unnamed;

/**
 * Decides whether a text is accepted.
 */
public interface TextFilter {
    boolean isAccepted(String text);
}
