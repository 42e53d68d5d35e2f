package unnamed;

import kotlin.Unit;

/** Shared values of the coroutine code. */
public final class CoroutineUtils {
    /** The result of a coroutine step that returns nothing. */
    public static final Object UNIT = Unit.INSTANCE;

    private CoroutineUtils() {
    }
}
