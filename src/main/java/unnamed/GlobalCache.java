/*
 * Process-wide HashMap with a separate object to synchronize access on.
 */
package unnamed;

import java.util.HashMap;

public abstract class GlobalCache {

    public static final Object lock = new Object();
    public static final HashMap cache = new HashMap();
}
