/*
 * Scroll callback base: onScrolled must be implemented, and onScrollStateChanged does nothing
 * unless overridden.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PageChangeCallback
{
    public void onScrollStateChanged(final int n) {
    }
    
    public abstract void onScrolled(final RecyclerView p0, final int p1, final int p2);
}
