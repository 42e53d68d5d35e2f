/*
 * Applies a new corner radius to a card's RoundRectDrawable background, then recomputes the card's
 * padding from that drawable. The drawable is rewritten and invalidated only when the radius or
 * either card flag differs from the values it already holds. The padding is zero unless compat
 * padding is on. Otherwise CardViewMath works out the padding from the radius and shadow size.
 */
package unnamed;

import androidx.cardview.widget.CardView;

public abstract class CardViewHelper
{
    public static void updateRadius(ActionRunnable actionRunnable, float updateRadius)
    {
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) actionRunnable.cardBackground;
        CardView cardView = (CardView) actionRunnable.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (updateRadius != roundRectDrawable.cornerRadius
                || roundRectDrawable.useCompatPadding != useCompatPadding
                || roundRectDrawable.preventCornerOverlap != preventCornerOverlap) {
            roundRectDrawable.cornerRadius = updateRadius;
            roundRectDrawable.useCompatPadding = useCompatPadding;
            roundRectDrawable.preventCornerOverlap = preventCornerOverlap;
            // Bounds are recalculated before invalidating, so the redraw uses the new radius and
            // flags.
            roundRectDrawable.updateBounds(null);
            roundRectDrawable.invalidateSelf();
        }
        if (!cardView.getUseCompatPadding()) {
            actionRunnable.setPadding(0, 0, 0, 0);
            return;
        }
        RoundRectDrawable drawable = (RoundRectDrawable) actionRunnable.cardBackground;
        float cornerRadius = drawable.cornerRadius;
        float shadowSize = drawable.shadowSize;
        // Padding is rounded up with ceil, so a computed 2.1 becomes 3 pixels on each horizontal
        // side.
        int calculateHorizontalPadding = (int) Math.ceil(
                CardViewMath.calculateHorizontalPadding(cornerRadius, shadowSize, cardView.getPreventCornerOverlap()));
        int calculateVerticalPadding = (int) Math.ceil(
                CardViewMath.calculateVerticalPadding(cornerRadius, shadowSize, cardView.getPreventCornerOverlap()));
        actionRunnable
                .setPadding(calculateHorizontalPadding, calculateVerticalPadding, calculateHorizontalPadding,
                        calculateVerticalPadding);
    }
}
