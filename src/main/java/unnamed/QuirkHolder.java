/*
 * Process-wide singleton holding one ListenerRegistry built from shared default QuirkSettings.
 */
package unnamed;

public final class QuirkHolder {

    public static final QuirkSettings DEFAULT_OPTIONS = new QuirkSettings(true, null, null);
    /**
     * Static fields initialize in textual order, so DEFAULT_OPTIONS must stay above INSTANCE or
     * the registry would be built with null.
     */
    public static final QuirkHolder INSTANCE = new QuirkHolder();

    public final ListenerRegistry state = new ListenerRegistry(DEFAULT_OPTIONS);

}
