/*
 * Read-only view of a range of another ImmutableListBase. It shares that list's elements: indexes
 * are shifted by offset into source, and the size is fixed at creation. A nested subList is built
 * on the same source with the offsets added together, so views never stack.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends ImmutableListBase implements RandomAccess {
    public final ImmutableListBase source;
    public final int offset;
    public final int size;

    public SubList(ImmutableListBase source, int fromIndex, int toIndex) {
        super(0);
        this.source = source;
        this.offset = fromIndex;
        // The range is checked against the source's size. The size is then toIndex minus
        // fromIndex; for example, 2 to 5 gives 3.
        ArrayRanges.checkFromToIndex(fromIndex, toIndex, source.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return size;
    }

    @Override
    public final Object get(int index) {
        int size = this.size;
        // Negative or too-large indexes fall through to the index error report below.
        if (index < 0) {
        } else if (index < size) {
            // Example: index 1 with offset 2 reads element 3 of source.
            index = this.offset + index;
            return source.get(index);
        }
        Checks.reportIndexError(StringUtil.format(index, size, "index: ", ", size: "));
        return null;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        ArrayRanges.checkFromToIndex(fromIndex, toIndex, size);
        int offset = this.offset;
        // Example: a view at offset 2 asked for subList(1, 3) becomes the source range 3 to 5.
        return new SubList(source, fromIndex + offset, toIndex + offset);
    }
}
