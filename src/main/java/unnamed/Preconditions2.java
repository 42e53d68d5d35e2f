/*
 * Static guards that throw IllegalStateException, IllegalArgumentException or
 * IndexOutOfBoundsException with a formatted message. check, checkIndex, checkRangeIndex and
 * formatIndexError only delegate to the other methods.
 */
package unnamed;

/**
 * Argument, state and index checks. State and argument checks take the message first.
 */
public final class Preconditions2 {
    private Preconditions2() {
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(String message, boolean expression) {
        checkState(message, expression);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Checks that index is a valid element index of a list of the given size. */
    public static int checkElementIndex(int index, int size) {
        // The valid range is 0..size-1, so index 5 with size 5 fails with "index (5) must be less
        // than size (5)". With a negative size the failure becomes an IllegalArgumentException
        // instead.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(formatElementIndexError(index, size, "index"));
        }
        // Returns the index so the check can wrap an expression.
        return index;
    }

    public static int checkIndex(int index, int size) {
        return checkElementIndex(index, size);
    }

    /** Checks that start..end is a valid range of positions in a list of the given size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        // Positions run from 0 to size inclusive, so end == size is allowed and start == end is an
        // empty range.
        if (start < 0 || end < start || end > size) {
            String message;
            // The message names the first bad value: start is checked, then end. The order is
            // blamed only when both lie within 0..size; for example start 3, end 1, size 5 gives
            // "end index (1) must not be less than start index (3)".
            if (start < 0 || start > size) {
                message = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, size, "end index");
            } else {
                message = String.format("end index (%s) must not be less than start index (%s)", end, start);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkRangeIndex(int start, int end, int size) {
        checkPositionIndexes(start, end, size);
    }

    /** Message for a position index outside 0..size. */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", desc, index);
        }
        // Only reached for an index above size; a negative size is reported as a bad argument, not
        // formatted.
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return String.format("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    public static String formatIndexError(int index, int size, String desc) {
        return badPositionIndex(index, size, desc);
    }

    private static String formatElementIndexError(int index, int size, String desc) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return String.format("%s (%s) must be less than size (%s)", desc, index, size);
    }
}
