/*
 * Throws when toIndex exceeds size; equal values pass and negative indexes are not checked.
 */
package unnamed;

public abstract class IndexRanges {
	public static final void checkToIndex(final int toIndex, final int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
