/*
 * Extends DisplayCutoutInsets to expose the platform WindowInsets' system gesture, mandatory
 * gesture and tappable element insets as Insets2. Each getter converts on the first request and
 * caches the result in its own field. inset() delegates the shrinking to the platform and wraps
 * the result, and setStableInsets does nothing here.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsImpl extends DisplayCutoutInsets {
    public Insets2 mandatoryGestureInsets;
    public Insets2 systemGestureInsets;
    public Insets2 tappableElementInsets;

    public GestureInsetsImpl(WindowInsets2 windowInsets2, WindowInsets windowInsets) {
        super(windowInsets2, windowInsets);
        // Null marks each cache as not yet computed, and the getters fill them on demand.
        this.systemGestureInsets = null;
        this.mandatoryGestureInsets = null;
        this.tappableElementInsets = null;
    }

    @Override
    public Insets2 getMandatorySystemGestureInsets() {
        if (this.mandatoryGestureInsets == null) {
            this.mandatoryGestureInsets = Insets2.of(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatoryGestureInsets;
    }

    @Override
    public Insets2 getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = Insets2.of(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public Insets2 getTappableElementInsets() {
        if (this.tappableElementInsets == null) {
            this.tappableElementInsets = Insets2.of(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableElementInsets;
    }

    @Override
    public WindowInsets2 inset(int i, int i2, int i3, int i4) {
        // The cached gesture values are not passed on, and the new wrapper is built with a null
        // first argument.
        return WindowInsets2.wrap(null, this.platformInsets.inset(i, i2, i3, i4));
    }

    @Override
    public void setStableInsets(Insets2 insets2) {
    }
}
