package unnamed;

/**
 * The point-of-sale side of the device: which fiscal POS it is. An inventory terminal runs no
 * fiscal POS, so its type is NONE.
 */
public final class PosInfo {
    public static final PosInfo NONE = new PosInfo(PosType.NONE);

    public final PosType posType;

    public PosInfo(PosType posType) {
        this.posType = posType;
    }

    /** The fiscal POS kinds; only NONE applies to this app. */
    public enum PosType {
        NONE
    }
}
