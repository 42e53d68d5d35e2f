/*
 * Checks x and y against the two bounds minX and minY, using comparison masks packed into flags.
 * Four 3-bit groups sit at bits 0, 4, 8 and 12. In that order they test x against minX, x against
 * minY, y against minX and y against minY. The check stops at the first group that rejects its
 * outcome.
 */
package unnamed;

public final class ConstraintFlags {

    public int flags;
    public int minX;
    public int minY;
    public int x;
    public int y;

    // Each 3-bit group of flags lists the accepted outcomes of one comparison:
    // 1 = greater, 2 = equal, 4 = less. An empty group accepts anything.
    public final boolean isSatisfied() {
        int flags = this.flags;

        if ((flags & 0b111) != 0) {
            int comparison;
            if (x > minX) {
                comparison = 1;
            } else if (x == minX) {
                comparison = 2;
            } else {
                comparison = 4;
            }
            if ((flags & comparison) == 0) {
                return false;
            }
        }

        // This group compares x, not y, with minY.
        if ((flags & 0b111_0000) != 0) {
            int comparison;
            if (x > minY) {
                comparison = 1;
            } else if (x == minY) {
                comparison = 2;
            } else {
                comparison = 4;
            }
            if ((flags & (comparison << 4)) == 0) {
                return false;
            }
        }

        // Example: flags 0x300 accepts y greater than or equal to minX. With y 5 and minX 7 the
        // outcome is 4, and 4<<8 is 0x400, which is not in 0x300, so the call returns false.
        if ((flags & 0b111 << 8) != 0) {
            int comparison;
            if (y > minX) {
                comparison = 1;
            } else if (y == minX) {
                comparison = 2;
            } else {
                comparison = 4;
            }
            if ((flags & (comparison << 8)) == 0) {
                return false;
            }
        }

        if ((flags & 0b111 << 12) != 0) {
            int comparison;
            if (y > minY) {
                comparison = 1;
            } else if (y == minY) {
                comparison = 2;
            } else {
                comparison = 4;
            }
            if ((flags & (comparison << 12)) == 0) {
                return false;
            }
        }

        // Flags of zero pass every check.
        return true;
    }
}
