package unnamed;

import kotlin.Unit;

/** The Unit result of a completed suspend call. */
public final class UnitValue {
    private UnitValue() {
    }

    public static final Unit INSTANCE = Unit.INSTANCE;
}
