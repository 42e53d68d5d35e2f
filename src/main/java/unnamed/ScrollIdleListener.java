/*
 * Calls the idle callback once for each stretch of scrolling that actually moved the list:
 * onScrolled records the movement, and the next change to state 0 fires the callback and clears
 * the record.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIdleListener extends ScrollListenerBase {
   public final IdleCallback listener;
   public boolean scrolled;

   public ScrollIdleListener(IdleCallback listener) {
      this.listener = listener;
      this.scrolled = false;
   }

   @Override
   public final void onScrollStateChanged(int state) {
      // A settle with no movement recorded since the last one fires nothing.
      if (state == 0 && this.scrolled) {
         this.scrolled = false;
         this.listener.onScrollIdle();
      }

   }

   @Override
   public final void onScrolled(RecyclerView view, int dx, int dy) {
      // Zero deltas are not counted as scrolling.
      if (dx != 0 || dy != 0) {
         this.scrolled = true;
      }

   }
}
