/*
 * Insets wrapper over platform WindowInsets that caches the stable insets.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsStable extends BasicWindowInsets {
   public Insets2 stableInsets = null;

   public WindowInsetsStable(WindowInsets2 host, WindowInsets insets) {
      super(host, insets);
   }

   /**
    * Both consume methods wrap the platform's consumed copy with a null host.
    */
   @Override
   public WindowInsets2 consumeStableInsets() {
      return WindowInsets2.wrap(null, this.platformInsets.consumeStableInsets());
   }

   @Override
   public WindowInsets2 consumeSystemWindowInsets() {
      return WindowInsets2.wrap(null, this.platformInsets.consumeSystemWindowInsets());
   }

   /**
    * Built once from the four platform stable inset values and then cached. Later calls return the
    * cached value until setStableInsets replaces it, and setting null makes the next call rebuild
    * it from the platform.
    */
   @Override
   public final Insets2 getStableInsets() {
      if (this.stableInsets == null) {
         this.stableInsets = Insets2.of(this.platformInsets.getStableInsetLeft(), this.platformInsets.getStableInsetTop(), this.platformInsets.getStableInsetRight(), this.platformInsets.getStableInsetBottom());
      }

      return this.stableInsets;
   }

   @Override
   public boolean isConsumed() {
      return this.platformInsets.isConsumed();
   }

   @Override
   public void setStableInsets(Insets2 insets) {
      this.stableInsets = insets;
   }
}
