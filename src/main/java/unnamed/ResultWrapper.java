/*
 * Immutable holder of one ResultValue whose toString renders as [Result: <Value: ...>].
 */
package unnamed;

public final class ResultWrapper {
    public final ResultValue value;

    public ResultWrapper(ResultValue resultValue) {
        this.value = resultValue;
    }

    @Override
    public final String toString() {
        return "[Result: <" + "Value: " + this.value + ">]";
    }
}
