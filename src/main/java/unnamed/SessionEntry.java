/*
 * Holds the session values that SessionBase does not: one reference, a SessionConfig built from
 * the string and the values that follow it, and several final ints and flags, all set once in the
 * constructor.
 */
package unnamed;

public final class SessionEntry
extends SessionBase {
    public final ReferenceField reference;
    public final SessionConfig config;
    public final boolean locked;
    public final int rank;
    public final int slot;
    public final int group;
    public final int depth;
    public final boolean closed;
    public final boolean hidden;

    public SessionEntry(int n, int n2, int n3, int n4, int n5, String string, int n6, int n7, int n8, boolean bl, boolean bl2, ReferenceField referenceField, boolean bl3, int n9, int n10, int n11, int n12, int n13, boolean bl4, boolean bl5) {
        // The third base argument is n plus n13, so n = 10 and n13 = 5 pass 15; n13 itself is not
        // stored here.
        super(n, n2, n + n13, n2, n3, n4, n5);
        this.config = new SessionConfig(string, n6, n7, n8, bl, bl2);
        this.reference = referenceField;
        this.locked = bl3;
        this.rank = n9;
        this.slot = n10;
        this.group = n11;
        this.depth = n12;
        this.closed = bl4;
        this.hidden = bl5;
    }
}
