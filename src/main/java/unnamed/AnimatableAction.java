/*
 * Adapts an Animatable to the start2 and stop2 hooks of AnimationController. Each hook forwards to
 * start or stop on the wrapped object, and the kind value picks how the object is treated.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class AnimatableAction extends AnimationController {
    public final int kind; // 0 -> Animatable ; any other value -> AnimatedImage
    public final Animatable animatable;

    public AnimatableAction(Animatable animatable, int kind) {
        super();
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override
    public final void start2() {
        // kind is fixed at construction, so an instance always takes the same branch in both
        // start2 and stop2.
        switch (kind) {
            case 0:
                animatable.start();
                break;
            default:
                // A nonzero kind requires the object to be an AnimatedImage; any other object
                // fails this cast with ClassCastException.
                AnimatedImage animf = (AnimatedImage) animatable;
                animf.start();
        }
    }

    @Override
    public final void stop2() {
        switch (kind) {
            case 0:
                animatable.stop();
                break;
            default:
                AnimatedImage animf = (AnimatedImage) animatable;
                animf.stop();
        }
    }
}
