package unnamed;

/**
 * Checks text between startPos and endPos with a KeySource; getResult returns the outcome.
 */
public interface InputFilterSource {
    boolean filter(CharSequence text, int startPos, int endPos, KeySource keySource);

    Object getResult();
}
