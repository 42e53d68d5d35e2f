/*
 * Lets callers read and set a button tint list and set its tint mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface SupportButtonTintable {
   ColorStateList getSupportButtonTintList();

   void setSupportButtonTintList(ColorStateList tintList);

   void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
