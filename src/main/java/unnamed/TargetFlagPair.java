/*
 * Immutable holder that pairs a TargetType with a boolean flag, both set once.
 */
package unnamed;

public final class TargetFlagPair {
    public final TargetType target;
    public final boolean flag;

    public TargetFlagPair(TargetType region, boolean flag) {
        this.target = region;
        this.flag = flag;
    }
}
