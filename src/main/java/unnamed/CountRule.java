package unnamed;

/** A limit on the number of items a validation rule looks at. */
public class CountRule {
    public final int limit;

    public CountRule(int limit) {
        this.limit = limit;
    }
}
