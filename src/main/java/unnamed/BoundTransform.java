/*
 * A one-argument function object that binds a CacheManager and two LoadStates, then forwards each
 * input to CacheManager.resolvePair along with them.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class BoundTransform extends Lambda<Object> implements Invocable {

    public final CacheManager owner;
    public final LoadStates first;
    public final LoadStates second;

    public BoundTransform(CacheManager cacheManager, LoadStates loadStates, LoadStates loadStates2) {
        super(1);
        this.owner = cacheManager;
        this.first = loadStates;
        this.second = loadStates2;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-null argument of any other type fails here with a ClassCastException.
        CacheInput input = (CacheInput) obj;
        LoadStates first = this.first;
        LoadStates second = this.second;
        return CacheManager.resolvePair(this.owner, input, first, second);
    }
}
