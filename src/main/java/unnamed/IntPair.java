/*
 * Mutable pair of ints; the constructor ignores its function argument.
 */
package unnamed;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second, Invocable function) {
        this.first = first;
        this.second = second;
    }
}
