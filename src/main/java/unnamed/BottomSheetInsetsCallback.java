package unnamed;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Switches status bar icon lightness and the sheet's top padding as the sheet slides under the top
 * inset.
 */
public final class BottomSheetInsetsCallback extends SheetCallbackBase {
    public Window window;
    public boolean lightStatusBar;
    public final Insets3 insetsHelper;
    public final Boolean statusBarLightOverride;

    /**
     * The override comes from the shape fill, then the view's tint, then its background drawable.
     * Null means the window's own recorded setting is used.
     */
    public BottomSheetInsetsCallback(View view, Insets3 insets) {
        this.insetsHelper = insets;
        ShapeBackground background = BottomSheetBehavior.from(view).i;
        ColorStateList tint;
        if (background != null) {
            tint = background.state.fillColor;
        } else {
            tint = view.getBackgroundTintList();
        }
        if (tint != null) {
            this.statusBarLightOverride = ColorHelpers.isLight(tint.getDefaultColor());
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
            this.statusBarLightOverride = ColorHelpers.isLight(color);
            return;
        }
        this.statusBarLightOverride = null;
    }

    @Override
    public final void onViewAttached(View view) {
        updateStatusBarAppearance(view);
    }

    @Override
    public final void onViewLaidOut(View view) {
        updateStatusBarAppearance(view);
    }

    @Override
    public final void onStateChanged(View view, int i) {
        updateStatusBarAppearance(view);
    }

    public final void updateStatusBarAppearance(View view) {
        int top = view.getTop();
        Insets3 insets = this.insetsHelper;
        // The sheet reaches into the inset, so icons follow the sheet colour and the top padding
        // equals the overlap. For example, inset 48 and top 10 give 38.
        if (top < insets.getTopInset()) {
            Window window = this.window;
            if (window != null) {
                Boolean override = this.statusBarLightOverride;
                boolean light = override == null ? this.lightStatusBar : override.booleanValue();
                ViewUtilsApi19Helper helper = new ViewUtilsApi19Helper(window.getDecorView());
                // The controller class is picked by SDK level; each exposes the same
                // light-status-bar calls.
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new StatusBarControllerApi35(window, helper)
                        : sdk >= 30 ? new StatusBarControllerApi30(window, helper)
                        : sdk >= 26 ? new StatusBarControllerApi26(window, helper)
                        : sdk >= 23 ? new StatusBarControllerApi23(window, helper)
                        : new StatusBarControllerLegacy(window, helper)).setLightStatusBars(light);
            }
            view.setPadding(view.getPaddingLeft(), insets.getTopInset() - view.getTop(), view.getPaddingRight(), view.getPaddingBottom());
            return;
        }
        // The sheet has moved below the inset, so the window's recorded setting is restored and
        // the top padding cleared. A top of 0 with no inset changes nothing.
        if (view.getTop() != 0) {
            Window window = this.window;
            if (window != null) {
                boolean light = this.lightStatusBar;
                ViewUtilsApi19Helper helper = new ViewUtilsApi19Helper(window.getDecorView());
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new StatusBarControllerApi35(window, helper)
                        : sdk >= 30 ? new StatusBarControllerApi30(window, helper)
                        : sdk >= 26 ? new StatusBarControllerApi26(window, helper)
                        : sdk >= 23 ? new StatusBarControllerApi23(window, helper)
                        : new StatusBarControllerLegacy(window, helper)).setLightStatusBars(light);
            }
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Records the new window's light-status-bar state for later restore. A null window stops
     * updates but keeps the previous value.
     */
    public final void setWindow(Window window) {
        if (this.window != window) {
            this.window = window;
            if (window != null) {
                ViewUtilsApi19Helper helper = new ViewUtilsApi19Helper(window.getDecorView());
                int sdk = Build.VERSION.SDK_INT;
                this.lightStatusBar = (sdk >= 35 ? new StatusBarControllerApi35(window, helper)
                        : sdk >= 30 ? new StatusBarControllerApi30(window, helper)
                        : sdk >= 26 ? new StatusBarControllerApi26(window, helper)
                        : sdk >= 23 ? new StatusBarControllerApi23(window, helper)
                        : new StatusBarControllerLegacy(window, helper)).isLightStatusBars();
            }
        }
    }
}
