/*
 * EMPTY and INSTANCE hold the same object, so identity checks agree for either name.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty, immutable list.
 */
public final class EmptyListHolder {
    public static final List EMPTY = Collections.emptyList();
    public static final List INSTANCE = EMPTY;

    private EmptyListHolder() {
    }
}
