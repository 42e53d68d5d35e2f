/*
 * Resolves services through abstract holder lookups. get returns null when no holder exists, but
 * getSet dereferences its holder directly.
 */
package unnamed;

import java.util.Set;

public abstract class ServiceLocator
{
    public abstract Provider getHolder(Class service);

    public abstract Provider getSetHolder(Class service);

    public Object get(Class service) {
        Provider holder = getHolder(service);
        return (holder == null) ? null : holder.get();
    }

    public Set getSet(Class service) {
        Set facets = (Set) getSetHolder(service).get();
        return facets;
    }
}
