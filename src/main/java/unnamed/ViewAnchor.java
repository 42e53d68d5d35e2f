package unnamed;

import android.view.View;

/**
 * The view something is drawn against; its parent is redrawn when the drawing changes.
 */
public final class ViewAnchor {
    public final View view;

    public ViewAnchor(View view) {
        this.view = view;
    }
}
