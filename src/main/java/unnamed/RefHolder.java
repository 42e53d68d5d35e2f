package unnamed;

/**
 * Holds a single profile reference fixed at construction.
 */
public final class RefHolder {
    public final LotControlProfile profile;

    public RefHolder(LotControlProfile profile) {
        this.profile = profile;
    }
}
