package unnamed;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

public final class WindowInsetsHandler extends InsetsAnimationCallback {
    public final TabsFragment fragment;

    public final InsetsListener listener;

    public WindowInsetsHandler(TabsFragment fragment, InsetsListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        super(1);
    }

    @Override
    public final void postDecorRunnable() {
        TabsFragment temp0 = this.fragment;
        HideRunnable temp1 = temp0.hideRunnable;
        Dialog temp2 = temp0.Z;
        if (temp2 != null) {
            if (temp2.getWindow() != null) {
                View view = temp2.getWindow().getDecorView();
                view.removeCallbacks(temp1);
                view.post(temp1);
            }
        }
    }

    @Override
    public final Insets3 onApplyWindowInsets(Insets3 windowInsets, List runningAnimations) {
        int index = Math.max(
                windowInsets.insets.getInsets(8).bottom, 0
        );

        TabsFragment temp0 = this.fragment;
        temp0.selectedTab = index;
        this.fragment.applyWindowState(index, listener);
        return windowInsets;
    }
}
