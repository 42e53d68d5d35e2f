package unnamed;

import android.view.Window;

public class LightStatusBarImpl extends SystemBarController {
    public LightStatusBarImpl(Window window, ViewUtilsApi19Helper helper) {
        super(window, helper);
    }

    @Override
    public final boolean isLightStatusBar() {
        // Reads the same decor-view visibility bit that setLightStatusBar sets and clears.
        return (this.window.getDecorView().getSystemUiVisibility() & 8192) != 0;
    }

    @Override
    public final void setLightStatusBar(boolean z) {
        // Enabling also adjusts two window flags first; disabling clears only the visibility bit.
        if (z) {
            Window window = this.window;
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            setSystemUiFlag(8192);
            return;
        }
        clearSystemUiFlag(8192);
    }
}
