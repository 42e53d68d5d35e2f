/*
 * Holds one static HashMap shared process-wide; it is unsynchronized, so concurrent callers need
 * outside locking.
 */
package unnamed;

import java.util.HashMap;

public abstract class RegistryCache {

    public static final HashMap cache = new HashMap();

}
