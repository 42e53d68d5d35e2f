package unnamed;

/**
 * A state with its rank: NoValueState (-1), ItemWithTag (its tagId) and FailureState (the highest
 * rank). A later state replaces an earlier one only when its rank is not lower.
 */
public abstract class TaggedBase {
    public final int rank;

    public TaggedBase(int rank) {
        this.rank = rank;
    }
}
