package unnamed;

import android.view.View;
/**
 * Bounds of a list's children against the list, as a layout helper checks which children are visible.
 */
public interface ViewBoundsCallback {
    int childStart(View view);

    int childEnd(View view);

    int parentStart();

    int parentEnd();

    View childAt(int index);
}
