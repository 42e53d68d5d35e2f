package unnamed;

import android.view.View;

/**
 * Bounds of a list's children against the list, read through its layout manager.
 */
public interface LayoutManagerAdapter {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
