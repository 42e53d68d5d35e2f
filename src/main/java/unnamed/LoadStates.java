/*
 * An immutable triple of refresh, prepend and append load states with value equality. DEFAULT has
 * all three incomplete, and copy builds a new triple from a bit mask.
 */
package unnamed;

public final class LoadStates {
    public final BaseFlag refresh;
    public final BaseFlag prepend;
    public final BaseFlag append;
    public static final LoadStates DEFAULT;

    public LoadStates(BaseFlag refresh, BaseFlag prepend, BaseFlag append) {
        super();
        this.refresh = refresh;
        this.prepend = prepend;
        this.append = append;
    }

    // Takes each state whose bit is set in typ from the given states; the others become incomplete.
    public static LoadStates copy(LoadStates states, int typ) {
        BaseFlag incomplete = LoadStateNotLoading.incomplete;
        // For example, typ 5 (bits 1 and 4) keeps refresh and append, while prepend becomes
        // incomplete.
        BaseFlag refresh = (typ & 1) != 0 ? states.refresh : incomplete;
        BaseFlag prepend = (typ & 2) != 0 ? states.prepend : incomplete;
        BaseFlag append = (typ & 4) != 0 ? states.append : incomplete;

        return new LoadStates(refresh, prepend, append);
    }

    @Override
    public final String toString()
    {
        return "LoadStates(refresh=" + this.refresh + ", prepend=" + this.prepend + ", append=" + this.append + ')';
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with factor 31 in the same field order that equals compares,
        // so equal objects hash alike.
        return (this.refresh.hashCode() * 31 + this.prepend.hashCode()) * 31 + this.append.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            // Any object that is not a LoadStates, null included, is unequal. The same reference
            // is equal without comparing fields.
            if (o instanceof LoadStates) {
                LoadStates other = (LoadStates) o;
                if (!this.refresh.equals(other.refresh) || !this.prepend.equals(other.prepend) || !this.append.equals(other.append)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    static {
        BaseFlag incomplete = LoadStateNotLoading.incomplete;
        DEFAULT = new LoadStates(incomplete, incomplete, incomplete);
    }
}
