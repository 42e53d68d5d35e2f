/*
 * Tests a MotionEvent's source bits; the result is true only when every requested bit is set.
 */
package unnamed;

import android.view.MotionEvent;

public abstract class MotionEventUtils {

    public static boolean hasSource(MotionEvent event, int source) {
        return (event.getSource() & source) == source;
    }
}
