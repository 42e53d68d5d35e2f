package unnamed;

import java.util.Collections;
import java.util.Set;

/** All the components of one kind that the registry holds. */
public final class ComponentSet {
    public final Set entries;

    public ComponentSet(Set entries) {
        this.entries = Collections.unmodifiableSet(entries);
    }
}
