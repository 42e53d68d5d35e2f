/*
 * Singleton predicate over sidecar display features that returns true for a feature to discard:
 * any type other than 1, or a bounding rectangle with zero width or height.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeatureFilter extends Lambda<Object> implements Invocable {
    public static final FoldFeatureFilter INSTANCE = new FoldFeatureFilter(1);

    public final Boolean isInvalidFeature(SidecarDisplayFeature sidecarDisplayFeature) {
        // Throws on a null feature before any check runs.
        sidecarDisplayFeature.getClass();
        return Boolean.valueOf(sidecarDisplayFeature.getType() != 1 || sidecarDisplayFeature.getRect().width() == 0 || sidecarDisplayFeature.getRect().height() == 0);
    }

    @Override
    public final Object invoke(Object obj) {
        return isInvalidFeature((SidecarDisplayFeature) obj);
    }

    public FoldFeatureFilter(int i) {
        super(i);
    }
}
