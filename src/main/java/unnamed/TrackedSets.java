/*
 * Keeps its TaskOwner together with two hash sets, pending and cancelled, which both start empty.
 */
package unnamed;

import java.util.HashSet;

public final class TrackedSets {

    public final TaskOwner owner;
    public final HashSet pending = new HashSet();
    public final HashSet cancelled = new HashSet();

    public TrackedSets(TaskOwner owner) {
        this.owner = owner;
    }
}
