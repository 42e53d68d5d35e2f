package unnamed;

import android.view.View;

import java.util.ArrayList;

/** Helpers of fragment transitions. */
public final class TransitionDispatcher {
    private TransitionDispatcher() {
    }

    /** Gives every view of the list the visibility (View.VISIBLE, INVISIBLE or GONE). */
    public static void dispatch(int visibility, ArrayList views) {
        if (views == null) {
            return;
        }
        for (int i = views.size() - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
