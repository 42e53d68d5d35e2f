/*
 * Shared constant state for TintedDrawable that holds the wrapped drawable's state, a tint and a
 * tint mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintedDrawableState extends Drawable.ConstantState {
   public Drawable.ConstantState drawableState;
   public ColorStateList tint;
   public PorterDuff.Mode tintMode;
   public int changingConfigs;

   @Override
   public Drawable newDrawable() {
      return this.newDrawable((Resources)null);
   }

   /**
    * Reports this state's own configurations together with the wrapped state's, or only its own
    * when there is no wrapped state.
    */
   @Override
   public int getChangingConfigurations() {
      return this.changingConfigs | (this.drawableState != null ? this.drawableState.getChangingConfigurations() : 0);
   }

   /**
    * Each new TintedDrawable points at this same state object rather than a copy. It gets a fresh
    * inner drawable from the wrapped state using the given resources, and has no inner drawable
    * when there is no wrapped state. newDrawable() takes this path with null resources.
    */
   @Override
   public Drawable newDrawable(Resources resources) {
      TintedDrawable drawable = new TintedDrawable();
      drawable.state = this;
      if (this.drawableState != null) {
         drawable.setDrawable(this.drawableState.newDrawable(resources));
      }

      TintedDrawable.initStatics();
      return drawable;
   }
}
