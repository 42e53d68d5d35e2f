/*
 * Reads and sets light status-bar styling through the decor view's system UI visibility bits. The
 * getter tests only the light-status-bar bit. Enabling also reconfigures the window flags before
 * setting that bit.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LightStatusBarImpl extends SystemBarController {
    public LightStatusBarImpl(Window window, ViewUtilsApi19Helper helper) {
        super(window, helper);
    }

    @Override
    public final boolean isLightStatusBar() {
        return (this.window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Override
    public final void setLightStatusBar(boolean z) {
        if (z) {
            Window window = this.window;
            // Translucent status is cleared and system bar background drawing is enabled before
            // the light flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return;
        }
        // Disabling clears only the light bit and leaves the window flags changed by an earlier
        // enable as they are.
        clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
