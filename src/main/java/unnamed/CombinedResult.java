package unnamed;

/** Two results joined by a ResultCombiner: the first one's value and the whole second one. */
public final class CombinedResult {
    public final ResultCombiner combiner;
    public final Object value;
    public final RightResult right;

    public CombinedResult(ResultCombiner combiner, Object value, RightResult right) {
        this.combiner = combiner;
        this.value = value;
        this.right = right;
    }
}
