package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Small list factories.
 */
public final class CollectionsHelper {
    private CollectionsHelper() {
    }

    /** An immutable list holding only the given element. */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
