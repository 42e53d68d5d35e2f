/*
 * Builds an ObjectAnimator that moves obj's property along a Path's points, passing no type
 * converter.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

public abstract class AnimatorFactory {
    public static <T, V> ObjectAnimator createPathAnimator(T obj, Property<T, V> property, Path path) {
        ObjectAnimator ofObject = ObjectAnimator.ofObject(obj, property, null, path);
        return ofObject;
    }
}
