package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty, immutable list.
 */
public final class Emptylist {
    public static final List INSTANCE = Collections.emptyList();

    private Emptylist() {
    }
}
