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

    // The same calls under the getter names other callers use.
    default int getChildStart(View view) {
        return childStart(view);
    }

    default int getChildEnd(View view) {
        return childEnd(view);
    }

    default int getParentStart() {
        return parentStart();
    }

    default int getParentEnd() {
        return parentEnd();
    }

    default View getChildAt(int index) {
        return childAt(index);
    }
}
