package unnamed;

/** The first of two results to be combined; only its value is kept in the combination. */
public class LeftResult {
    public Object value;

    public LeftResult(Object value) {
        this.value = value;
    }
}
