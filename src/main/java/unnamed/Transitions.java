package unnamed;

/** Transition notifications used by the seek stand-ins: DEFAULT notifies the end (Failures kind 27). */
public final class Transitions {
    public static final Failures DEFAULT = new Failures(27);

    private Transitions() {
    }
}
