/*
 * Layout parameters that add two offsets and four behaviour flags to LinearParams. Every
 * constructor only delegates, so these fields start at 0 and false and are not taken from a
 * source.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ScrollLayoutParams extends LinearParams {
   public int offsetTop;
   public int offsetBottom;
   public boolean isSticky;
   public boolean isCollapsible;
   public boolean isPinned;
   public boolean isScrollable;

   public ScrollLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ScrollLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public ScrollLayoutParams(int width, int height) {
      super(width, height);
   }
}
