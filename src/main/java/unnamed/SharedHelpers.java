package unnamed;

import java.util.Iterator;

/**
 * Helpers shared by library code.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /**
     * A collection that is expected to stay empty (no callbacks registered) has an element: the
     * exception to throw, naming that element.
     */
    public static IllegalStateException unexpectedElement(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
