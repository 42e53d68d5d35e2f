/*
 * Predicate over sidecar display features: invoke casts its argument and returns true when the
 * feature's rectangle has a left or top coordinate of zero.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FeatureOriginPredicate extends LambdaBase implements Invocable {
    public static final FeatureOriginPredicate INSTANCE = new FeatureOriginPredicate(1);

    public FeatureOriginPredicate(int i) {
        super(i);
    }

    public final Boolean isAtOrigin(SidecarDisplayFeature sidecarDisplayFeature) {
        // For example, left 0 and top 300 gives true, while left 10 and top 5 gives false.
        return Boolean.valueOf(sidecarDisplayFeature.getRect().left == 0 || sidecarDisplayFeature.getRect().top == 0);
    }

    @Override
    public final Object invoke(Object obj) {
        return isAtOrigin((SidecarDisplayFeature) obj);
    }
}
