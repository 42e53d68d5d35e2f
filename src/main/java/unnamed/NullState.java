/*
 * Empty identifier: always reports empty, prints as an empty string, and copies to a new instance.
 */
package unnamed;

public final class NullState implements Identifier {
    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final Identifier copy() {
        return new NullState();
    }

    @Override
    public final String toString() {
        return "";
    }
}
