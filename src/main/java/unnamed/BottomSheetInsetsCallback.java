/*
 * Keeps a bottom sheet's status-bar icon appearance and top padding in step with how far the sheet
 * reaches into the system top inset. The constructor decides once whether the sheet's background
 * is light, trying the behavior's shape drawable fill, then the view's background tint, then its
 * background, and leaves the override null if none yields a colour. setWindow records the window
 * and its current light-status-bar setting. Each callback runs updateStatusBarAppearance, which
 * leaves the window alone until a window is set but still adjusts padding.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class BottomSheetInsetsCallback extends BottomSheetBehavior.BottomSheetCallback {
    public Window window;
    /**
     * The window's own appearance, captured in setWindow and restored once the sheet leaves the
     * inset.
     */
    public boolean lightStatusBar;
    public final WindowInsetsCompat insetsHelper;
    public final Boolean statusBarLightOverride;

    public BottomSheetInsetsCallback(View view, WindowInsetsCompat insets) {
        this.insetsHelper = insets;
        // Reads the behavior's materialShapeDrawable field by name through LibraryMembers.read.
        MaterialShapeDrawable background = (MaterialShapeDrawable) LibraryMembers.read(BottomSheetBehavior.from(view), BottomSheetBehavior.class, "materialShapeDrawable");
        ColorStateList tint;
        if (background != null) {
            tint = background.getFillColor();
        } else {
            tint = view.getBackgroundTintList();
        }
        if (tint != null) {
            this.statusBarLightOverride = MaterialColors.isColorLight(tint.getDefaultColor());
            return;
        }
        ColorStateList backgroundTint = WindowUtils.toColorStateList(view.getBackground());
        Integer color;
        if (backgroundTint != null) {
            color = backgroundTint.getDefaultColor();
        } else {
            color = null;
        }
        if (color != null) {
            this.statusBarLightOverride = MaterialColors.isColorLight(color);
            return;
        }
        this.statusBarLightOverride = null;
    }

    public final void onViewAttached(View view) {
        updateStatusBarAppearance(view);
    }

    public final void onViewLaidOut(View view) {
        updateStatusBarAppearance(view);
    }

    @Override
    public final void onStateChanged(View view, int i) {
        updateStatusBarAppearance(view);
    }

    @Override
    public final void onSlide(View view, float slideOffset) {
        updateStatusBarAppearance(view);
    }

    public final void updateStatusBarAppearance(View view) {
        int top = view.getTop();
        WindowInsetsCompat insets = this.insetsHelper;
        // While the sheet's top is inside the inset, the icons follow the sheet colour (or the
        // saved setting when it is unknown), and top padding fills the covered part. For example,
        // an inset of 24 with a top of 10 gives padding 14.
        if (top < insets.getSystemWindowInsetTop()) {
            Window window = this.window;
            if (window != null) {
                Boolean override = this.statusBarLightOverride;
                boolean light = override == null ? this.lightStatusBar : override.booleanValue();
                // The controller picks the calls for the SDK level itself.
                new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
            }
            view.setPadding(view.getPaddingLeft(), insets.getSystemWindowInsetTop() - view.getTop(), view.getPaddingRight(), view.getPaddingBottom());
            return;
        }
        // Below the inset, the saved appearance and zero padding come back. A top of 0 reaches
        // this branch only when the inset is also 0, and then nothing changes.
        if (view.getTop() != 0) {
            Window window = this.window;
            if (window != null) {
                boolean light = this.lightStatusBar;
                new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
            }
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public final void setWindow(Window window) {
        // Appearance is re-read only on a window change. Passing null clears the window but keeps
        // the last lightStatusBar.
        if (this.window != window) {
            this.window = window;
            if (window != null) {
                this.lightStatusBar = new WindowInsetsControllerCompat(window, window.getDecorView()).isAppearanceLightStatusBars();
            }
        }
    }
}
