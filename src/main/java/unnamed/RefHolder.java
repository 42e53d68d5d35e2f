package unnamed;

/**
 * The arguments of an item dialog, fixed at construction: the product's lot control profile and
 * the item's info line (name, code) that the dialog shows.
 */
public final class RefHolder {
    public final LotControlProfile profile;
    public final TextPayload info;

    public RefHolder(LotControlProfile profile) {
        this(profile, null);
    }

    public RefHolder(LotControlProfile profile, TextPayload info) {
        this.profile = profile;
        this.info = info;
    }
}
