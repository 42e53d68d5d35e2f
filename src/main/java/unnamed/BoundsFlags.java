/*
 * Checks a child range against a parent range with bit masks; compare codes greater, equal and
 * less as 1, 2 and 4.
 */
package unnamed;

/** Which relations between a child's and its parent's start/end a bounds check accepts. */
public final class BoundsFlags {
    public int boundFlags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 2;
        }
        return 4;
    }

    public boolean matches() {
        // Each three-bit group, shifted by 0, 4, 8 or 12, lists the allowed relations for one pair
        // of edges, and an empty group allows any relation. Flags 3 allow a childStart at or above
        // parentStart: 10 against 10 gives 2 and passes, while 5 against 10 gives 4 and fails.
        if ((boundFlags & 7) != 0 && (boundFlags & compare(childStart, parentStart)) == 0) {
            return false;
        }
        if ((boundFlags & 112) != 0 && (boundFlags & (compare(childStart, parentEnd) << 4)) == 0) {
            return false;
        }
        if ((boundFlags & 1792) != 0 && (boundFlags & (compare(childEnd, parentStart) << 8)) == 0) {
            return false;
        }
        if ((boundFlags & 28672) != 0 && (boundFlags & (compare(childEnd, parentEnd) << 12)) == 0) {
            return false;
        }
        return true;
    }
}
