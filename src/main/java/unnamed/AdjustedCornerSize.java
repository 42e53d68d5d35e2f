package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * A {@link CornerSize} implementation that adjusts a wrapped {@link CornerSize} by a given delta.
 */
public final class AdjustedCornerSize implements CornerSize {
    public final CornerSize wrapped;
    public final float delta;

    /**
     * Creates a new {@link CornerSize} with an adjusted size.
     *
     * @param delta   The delta used to adjust the wrapped size.
     * @param wrapped The size to adjust.
     */
    public AdjustedCornerSize(float delta, CornerSize wrapped) {
        // Nested adjustments are flattened into one wrapper with a summed delta. Delta 2 around
        // (delta 3 around a base) becomes delta 5 around the base.
        while (wrapped instanceof AdjustedCornerSize) {
            delta += ((AdjustedCornerSize) wrapped).delta;
            wrapped = ((AdjustedCornerSize) wrapped).wrapped;
        }

        this.wrapped = wrapped;
        this.delta = delta;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // The result is never negative: a base of 4 with delta -6 gives 0.
        return Math.max(0f, wrapped.getCornerSize(bounds) + delta);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AdjustedCornerSize)) {
            return false;
        }

        AdjustedCornerSize that = (AdjustedCornerSize) o;

        // Equality compares the flattened form, so differently nested chains with the same base
        // and the same summed delta are equal.
        return (wrapped.equals(that.wrapped) && delta == that.delta);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{wrapped, delta});
    }
}
