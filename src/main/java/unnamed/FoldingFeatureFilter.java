/*
 * Predicate over sidecar display features, exposed as a one-argument Kotlin function through the
 * shared INSTANCE; it is true for SidecarDisplayFeature types 1 (fold) and 2 (hinge).
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldingFeatureFilter extends Lambda<Object> implements Invocable {
   public static final FoldingFeatureFilter INSTANCE = new FoldingFeatureFilter(1);

   public FoldingFeatureFilter(int arity) {
      super(arity);
   }

   public final Boolean isFoldOrHinge(SidecarDisplayFeature feature) {
      return feature.getType() == 1 || feature.getType() == 2;
   }

   @Override
   public final Object invoke(Object feature) {
      return this.isFoldOrHinge((SidecarDisplayFeature)feature);
   }
}
