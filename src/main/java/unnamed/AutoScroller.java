/*
 * Turns a touch near an edge of a popup list into an automatic scroll speed. On down and move,
 * computeVelocity maps each axis to a signed speed using a 20% edge zone, an accelerating curve
 * and min/max limits. It stores X in scroller.startAlpha and Y in scroller.endAlpha. When
 * canScroll finds room to move along Y, a CallbackRunnable is started: after the tap timeout the
 * first time in a gesture, and at once after that. Up or cancel calls advance, which holds the
 * envelope and starts its ramp-down. onTouch returns false on every path, so the event still
 * reaches the view.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public final class AutoScroller implements View.OnTouchListener {
   public static final int TAP_TIMEOUT;
   public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
   /**
    * Float.MAX_VALUE per axis puts no absolute cap on the edge zone, so only relativeEdges sets
    * its size.
    */
   public final float[] maxEdges = new float[]{3.4028235E38F, 3.4028235E38F};
   public final PopupListView listView;
   public final int edgeType;
   public boolean isAnimating;
   public boolean isScrolling;
   /**
    * Edge zone as a fraction of the view size; index 0 is X and 1 is Y, as in every per-axis array
    * here.
    */
   public final float[] relativeEdges = new float[]{0.0F, 0.0F};
   public final float[] minSpeeds = new float[]{0.0F, 0.0F};
   public final float[] maxVelocity = new float[]{3.4028235E38F, 3.4028235E38F};
   public final float[] minVelocity = new float[]{0.0F, 0.0F};
   public CallbackRunnable scrollRunnable;
   public final int tapTimeout;
   public boolean isPosted;
   public boolean isEnabled;
   public final FadeEnvelope scroller = new FadeEnvelope();
   public final PopupListView target;
   public boolean isTouchDown;

   static {
      TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
   }

   public AutoScroller(PopupListView target) {
      // Starting values for the envelope timing fields, read later through advance and alphaAt.
      this.scroller.startTime = Long.MIN_VALUE;
      this.scroller.holdStart = -1L;
      this.scroller.lastTime = 0L;
      this.target = target;
      float density = Resources.getSystem().getDisplayMetrics().density;
      // The density-scaled figure is rounded to whole pixels and then divided by 1000; density 2.0
      // gives 3150 / 1000 = 3.15, and the minimum below gives 630 / 1000 = 0.63.
      float velocity = (float)((int)(density * 1575.0F + 0.5F)) / 1000.0F;
      this.maxVelocity[0] = velocity;
      this.maxVelocity[1] = velocity;
      velocity = (float)((int)(density * 315.0F + 0.5F)) / 1000.0F;
      this.minVelocity[0] = velocity;
      this.minVelocity[1] = velocity;
      // Type 1 makes computeEdge keep full strength for a touch past the edge while a scroll is
      // running.
      this.edgeType = 1;
      this.maxEdges[0] = 3.4028235E38F;
      this.maxEdges[1] = 3.4028235E38F;
      this.relativeEdges[0] = 0.2F;
      this.relativeEdges[1] = 0.2F;
      this.minSpeeds[0] = 0.001F;
      this.minSpeeds[1] = 0.001F;
      // Delay before the first scroll step of a gesture, so that a plain tap near an edge does not
      // start scrolling.
      this.tapTimeout = TAP_TIMEOUT;
      this.scroller.fadeInDuration = 500;
      this.scroller.rampDownDuration = 500;
      this.listView = target;
   }

   /**
    * Worked case: size 1000 gives an edge zone of 200; coordinate 950 gives computeEdge(50) = 0.75
    * minus computeEdge(950) = 0, squared by the default AccelerateInterpolator to 0.5625. With
    * targetSize 1000, speed is 0.001 * 1000 = 1, so the result is 0.5625, clamped to the min/max
    * velocity. Coordinate 50 gives the same value with a negative sign.
    */
   public final float computeVelocity(float coordinate, float size, float targetSize, int direction) {
      float edgeSize = this.relativeEdges[direction];
      edgeSize = clamp(size * edgeSize, 0.0F, this.maxEdges[direction]);
      float value = this.computeEdge(size - coordinate, edgeSize) - this.computeEdge(coordinate, edgeSize);
      float scale;
      if (value < 0.0F) {
         // The curve is applied to the magnitude and the sign put back, so both edges accelerate
         // the same way.
         value = -this.interpolator.getInterpolation(-value);
         scale = clamp(value, -1.0F, 1.0F);
      } else if (value > 0.0F) {
         value = this.interpolator.getInterpolation(value);
         scale = clamp(value, -1.0F, 1.0F);
      } else {
         scale = 0.0F;
      }

      float result;
      // Zero has to be returned directly, because clamp would otherwise raise it to the minimum
      // velocity and scroll with no touch in an edge zone.
      if (scale == 0.0F) {
         result = 0.0F;
      } else {
         float speed = this.minSpeeds[direction];
         float minimum = this.minVelocity[direction];
         float maximum = this.maxVelocity[direction];
         speed *= targetSize;
         if (scale > 0.0F) {
            result = clamp(scale * speed, minimum, maximum);
         } else {
            // The clamp runs on the magnitude, so minimum and maximum limit speed in both
            // directions.
            result = -clamp(-scale * speed, minimum, maximum);
         }
      }

      return result;
   }

   public static float clamp(float value, float min, float max) {
      if (value > max) {
         return max;
      } else {
         return value < min ? min : value;
      }
   }

   /**
    * Returns a strength from 0 to 1 for a distance from one edge. A zero edge size gives 0 and
    * avoids a division by zero. For types 0 and 1, a distance inside the zone falls off linearly:
    * 50 of 200 gives 0.75, and 200 or more gives 0. For type 2, only a negative distance counts,
    * so -100 with a 200 zone gives 0.5.
    */
   public final float computeEdge(float distance, float edgeSize) {
      float result = 0.0F;
      float ratio;
      if (edgeSize != 0.0F) {
         switch(this.edgeType) {
         case 0:
         case 1:
            if (distance >= edgeSize) {
               break;
            }

            // A negative distance means the touch is past this edge; it keeps full strength only
            // when type 1 is already scrolling, otherwise it gives 0.
            if (distance < 0.0F) {
               if (!this.isScrolling || this.edgeType != 1) {
                  break;
               }

               result = 1.0F;
               break;
            }

            ratio = distance / edgeSize;
            result = 1.0F - ratio;
            break;
         case 2:
            if (distance < 0.0F) {
               result = distance / -edgeSize;
            }
         }
      }

      return result;
   }

   public final void advance() {
      // While isAnimating is set, only isScrolling is cleared and the envelope is left as it is.
      if (this.isAnimating) {
         this.isScrolling = false;
      } else {
         long now = AnimationUtils.currentAnimationTimeMillis();
         FadeEnvelope scroller = this.scroller;
         int elapsed = (int)(now - scroller.startTime);
         int rampDown = scroller.rampDownDuration;
         int effectiveRampDown;
         // Ramp-down is the time since start, clamped to 0..rampDownDuration: 200 ms elapsed gives
         // 200, and 800 ms gives 500.
         if (elapsed > rampDown) {
            effectiveRampDown = rampDown;
         } else if (elapsed < 0) {
            effectiveRampDown = 0;
         } else {
            effectiveRampDown = elapsed;
         }

         scroller.fadeOutDuration = effectiveRampDown;
         // Freezes the current alpha and time so the ramp-down starts from the value reached at
         // release.
         scroller.holdAlpha = scroller.alphaAt(now);
         scroller.holdStart = now;
      }
   }

   public final boolean canScroll() {
      FadeEnvelope scroller = this.scroller;
      float endAlpha = scroller.endAlpha;
      // Only the sign of the Y speed matters here; a zero speed gives 0/0 = NaN, which casts to 0,
      // so the method returns false.
      float sign = endAlpha / Math.abs(endAlpha);
      Math.abs(scroller.startAlpha);
      int direction = (int)sign;
      boolean result = false;
      if (direction != 0) {
         PopupListView listView = this.listView;
         int count = listView.getCount();
         if (count != 0) {
            int childCount = listView.getChildCount();
            int firstVisible = listView.getFirstVisiblePosition();
            if (direction > 0) {
               // Forward needs items past the last visible one, or a last child extending below
               // the list's height.
               if (firstVisible + childCount < count || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()) {
                  result = true;
               }
            } else if (direction < 0) {
               // Backward needs items above the first visible one, or a first child whose top is
               // cut off.
               return firstVisible > 0 || listView.getChildAt(0).getTop() < 0;
            }
         }
      }

      return result;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (this.isEnabled) {
         switch(event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            this.isTouchDown = true;
            // Clearing isPosted makes the first start in this gesture wait for the tap timeout.
            this.isPosted = false;
            // falls through to the move handling
         case MotionEvent.ACTION_MOVE:
            float velocityX = this.computeVelocity(event.getX(), (float)view.getWidth(), (float)this.target.getWidth(), 0);
            float velocityY = this.computeVelocity(event.getY(), (float)view.getHeight(), (float)this.target.getHeight(), 1);
            FadeEnvelope scroller = this.scroller;
            scroller.startAlpha = velocityX;
            scroller.endAlpha = velocityY;
            // A runner is only started when none is running and the list can move in the Y
            // direction.
            if (!this.isScrolling && this.canScroll()) {
               if (this.scrollRunnable == null) {
                  this.scrollRunnable = new CallbackRunnable(3, this);
               }

               this.isScrolling = true;
               this.isAnimating = true;
               int delay;
               // The first start is posted on the animation timeline after the delay, and later
               // starts run at once.
               if (!this.isPosted && (delay = this.tapTimeout) > 0) {
                  CallbackRunnable runnable = this.scrollRunnable;
                  WeakHashMap viewMap = ViewTags.viewMap;
                  this.target.postOnAnimationDelayed(runnable, (long)delay);
               } else {
                  this.scrollRunnable.run();
               }

               this.isPosted = true;
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling begins the ramp-down rather than stopping the scroll at once.
            this.advance();
            break;
         default:
            break;
         }
      }

      return false;
   }
}
