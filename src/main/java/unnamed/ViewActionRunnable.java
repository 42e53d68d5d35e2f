/*
 * Runs one of three view actions chosen by taskId. Id 0 reposts itself as id 1 after 300 ms. Id 1
 * flashes an outlined rounded rectangle on the view's overlay by fading its alpha from 0 to 200
 * and back. Any other id asks the input method manager to show the soft keyboard for the view.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOverlay;
import android.view.inputmethod.InputMethodManager;

public final class ViewActionRunnable
  implements Runnable
{
  public final int taskId;
  public final View view;

  public ViewActionRunnable(View view, int taskId)
  {
    this.taskId = taskId;
    this.view = view;
  }
  
  public void run()
  {
    View view = this.view;
    switch(taskId)
    {
      case 0:
        view.postDelayed(new ViewActionRunnable(view, 1), 300L);
        return;
      case 1:
        // flash a rounded outline in the first theme colour that resolves
        int[] attrs = {2130968890, 2130968880, android.R.attr.colorAccent};
        // Fallback colour, used when none of the three attributes resolves.
        int color = -16760381;
        TypedValue outValue = new TypedValue();
        for (int attr : attrs) {
          if (view.getContext().getTheme().resolveAttribute(attr, outValue, true))
          {
            int resourceId = outValue.resourceId;
            // An attribute that points at a colour resource is read through
            // ContextCompat.getColor; otherwise its raw data is used as the colour.
            if (resourceId != 0) {
              color = ContextCompat.getColor(view.getContext(), resourceId);
            } else {
              color = outValue.data;
            }
            break;
          }
        }
        GradientDrawable shape = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE. Sizes are in dp scaled by density: at density 2.0
        // the radius is 16 px and the stroke 6 px, with the cast truncating fractions.
        shape.setShape(0);
        int cornerRadius = (int)(8.0F * 
          view.getResources().getDisplayMetrics().density);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(16777215);
        int strokeWidth = (int)(3.0F * 
          view.getResources().getDisplayMetrics().density);
        shape.setStroke(strokeWidth, color);
        // Overlay drawables need explicit bounds; these match the view's size at this moment. The
        // zero alpha keeps the shape invisible until the first animator runs.
        shape.setBounds(0, 0, view.getWidth(), view.getHeight());
        
        shape.setAlpha(0);
        
        ViewOverlay overlay = view.getOverlay();
        overlay.add(shape);
        
        // The fade-in from 0 to 200 takes 180 ms. The fade-out from 200 to 0 waits 700 ms and
        // lasts 420 ms, and it is handed to a listener on the fade-in instead of being started
        // here.
        ValueAnimator animator = ValueAnimator.ofInt(0, 200);
        animator.setDuration(180L);
        animator.addUpdateListener(new AlphaUpdateListener(shape, 0));
        
        ValueAnimator animator2 = ValueAnimator.ofInt(200, 0);
        animator2.setStartDelay(700L);
        animator2.setDuration(420L);
        animator2.addUpdateListener(new AlphaUpdateListener(shape, 1));
        animator2.addListener(new OverlayCleanupListener(view, shape));
        
        animator.addListener(new SequenceAnimatorListener(9, animator2));
        
        animator.start();
        
        break;
      default:
        InputMethodManager imm = 
          (InputMethodManager)ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        // SHOW_IMPLICIT marks the keyboard request as not explicitly made by the user.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
