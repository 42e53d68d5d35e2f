/*
 * Runnable posted for a ForwardingTouchListener: kind 0 stops the view's parent from intercepting
 * touches, and any other kind starts forwarding if the view and listener allow it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class DelayedPressRunnable implements Runnable {
   public final int kind;
   public final ForwardingTouchListener host;

   public DelayedPressRunnable(ForwardingTouchListener host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ViewParent parent = this.host.view.getParent();
         if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
         }
         break;
      default:
         this.host.cancelPendingPresses();
         View view = this.host.view;
         ForwardingTouchListener listener = this.host;
         // Forwarding starts only for an enabled view that is not long-clickable, and only when
         // the listener's onForwardingStarted returns true.
         if (view.isEnabled() && !view.isLongClickable() && listener.onForwardingStarted()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            long now = SystemClock.uptimeMillis();
            // A synthetic ACTION_CANCEL at the current time makes the view drop its own press
            // handling before events are forwarded; the event is recycled right after use.
            MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            view.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            listener.forwarding = true;
         }
      }
   }
}
