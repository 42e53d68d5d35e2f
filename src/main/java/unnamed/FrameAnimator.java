/*
 * Plays an AnimationDrawable by animating its currentIndex from the first frame to the last, or
 * backward, with an ObjectAnimator. The interpolator is given each frame's duration, so frames
 * keep their own lengths rather than equal slices. The constructor builds all timing once; start,
 * reverse and cancel then forward to that animator, and isRepeating reports the flag passed in.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimator extends AnimationController {

    public final ObjectAnimator animator;

    public final boolean repeating;

    public FrameAnimator( final AnimationDrawable drawable, final boolean reverse, final boolean repeating ) {
        final int index_start, index_end, num_steps = drawable.getNumberOfFrames();

        if( reverse ) {
            index_start = num_steps - 1;
            index_end = 0;
        } else {
            index_start = 0;
            index_end = num_steps - 1;
        }

        final FrameTimeInterpolator i = new FrameTimeInterpolator();
        final int numberOfFrames = drawable.getNumberOfFrames();
        i.frameCount = numberOfFrames;
        if( i.frameTimes == null || i.frameTimes.length < numberOfFrames ) {
            i.frameTimes = new int[ numberOfFrames ];
        }
        final int[] duration = i.frameTimes;
        int totalDuration = 0;
        for( int c = 0; c < numberOfFrames; ++c ) {
            // Durations are stored in play order, so when reversed, slot 0 holds the last frame's
            // time; frames of 100 and 200 ms reversed give {200, 100} and a total of 300.
            final int frameDuration = drawable.getDuration( reverse ? ( numberOfFrames - c - 1 ) : c );
            duration[ c ] = frameDuration;
            totalDuration += frameDuration;
        }
        i.totalDuration = totalDuration;

        final ObjectAnimator animator = ObjectAnimator.ofInt( drawable, "currentIndex", new int[] {
                index_start, index_end
        } );
        // With auto-cancel on, starting this animator cancels other running animators on the same
        // target and property.
        animator.setAutoCancel( true );
        animator.setDuration( i.totalDuration );
        animator.setInterpolator( i );

        this.repeating = repeating;
        this.animator = animator;
    }

    @Override
    public final boolean isRepeating() {
        return this.repeating;
    }

    @Override
    public final void reverse() {
        this.animator.reverse();
    }

    @Override
    public final void start() {
        this.animator.start();
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }
}
