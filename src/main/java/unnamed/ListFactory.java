/*
 * Returns Collections.singletonList: an unmodifiable list of exactly one element.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Small list factories.
 */
public final class ListFactory {
    private ListFactory() {
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
