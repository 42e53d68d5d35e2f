/*
 * Registers with the continue-on-subtree dispatch mode, so child views still receive the same
 * insets animation. Each progress step also records the clamped keyboard height in the fragment's
 * selectedTab before applying it, and returns the insets unchanged. The end step reads the
 * fragment's hide task and dialog at that moment.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import pl.com.galnolix.android.inventapp.settings.preference.TabsFragment;

/**
 * Follows the keyboard animation of the tabs dialog: each step passes the keyboard height to
 * TabsFragment.applyWindowState, and the end posts the fragment's hide task at once.
 */
public final class WindowInsetsHandler extends WindowInsetsAnimationCompat.Callback {
    public final TabsFragment fragment;

    public final Dialog listener;

    public WindowInsetsHandler(TabsFragment fragment, Dialog listener) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        TabsFragment temp0 = this.fragment;
        TabsDelayedTask temp1 = temp0.hideRunnable;
        Dialog temp2 = temp0.getDialog();
        // With no dialog or no window, nothing is posted.
        if (temp2 != null) {
            if (temp2.getWindow() != null) {
                View view = temp2.getWindow().getDecorView();
                // Removing before posting keeps at most one queued copy of the hide task on the
                // decor view.
                view.removeCallbacks(temp1);
                view.post(temp1);
            }
        }
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsets, List<WindowInsetsAnimationCompat> runningAnimations) {
        // The bottom IME inset is clamped to zero or more, e.g. -5 becomes 0 while 640 stays 640.
        int index = Math.max(
                windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom, 0
        );

        TabsFragment temp0 = this.fragment;
        temp0.selectedTab = index;
        this.fragment.applyWindowState(index, listener);
        return windowInsets;
    }
}
