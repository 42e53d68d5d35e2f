/*
 * Validates a from/to range against a size: reports an index error when from is negative or to
 * exceeds size, otherwise an argument error when from exceeds to.
 */
package unnamed;

public abstract class ArrayRanges {
	public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            ErrorReporter.reportIndexError(size, StringUtil.joinParts("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: "));
            return;
        }
        if (fromIndex > toIndex) {
            ErrorReporter.reportArgumentError(StringUtil.joinInts(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }
}
