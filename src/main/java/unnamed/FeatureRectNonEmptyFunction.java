/*
 * Kotlin one-argument lambda used as a predicate over sidecar display features, answering true
 * unless the feature's rectangle has no extent at all.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FeatureRectNonEmptyFunction extends Lambda<Object> implements Invocable {
    public static final FeatureRectNonEmptyFunction INSTANCE = new FeatureRectNonEmptyFunction(1);

    public FeatureRectNonEmptyFunction(int arity) {
        super(arity);
    }

    public final Boolean invoke(SidecarDisplayFeature feature) {
        boolean nonEmpty;
        // Both sides must be zero to count as empty, so a 0 by 1200 rectangle, such as a thin
        // vertical line, still counts as non-empty.
        if (feature.getRect().width() == 0 && feature.getRect().height() == 0) {
            nonEmpty = false;
        } else {
            nonEmpty = true;
        }

        return nonEmpty;
    }

    @Override
    public final Object invoke(Object o) {
        return invoke((SidecarDisplayFeature) o);
    }
}
