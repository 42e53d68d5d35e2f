/*
 * A static helper that forwards a visibility value to View.setTransitionVisibility for the given
 * view.
 */
package unnamed;

import android.view.View;

public abstract class ViewTransitionHelper
{
    public static void setTransitionVisibility(View view, int visibility)
    {
        view.setTransitionVisibility(visibility);
    }
}
