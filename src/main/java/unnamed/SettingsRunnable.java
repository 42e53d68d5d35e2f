package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

/**
 * Sets the click listener of the settings button of the main menu. Which listener applies
 * depends on the operator's permissions (a database query), so it is worked out on a background
 * thread and set on the UI thread.
 */
public final class SettingsRunnable implements Runnable {
    public final MenuMainFragment fragment;
    public final View button;
    public final int kind;

    public SettingsRunnable(MenuMainFragment fragment, View button, int kind) {
        this.fragment = fragment;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View.OnClickListener listener = fragment.getDefaultDocListener();
        if (fragment.getActivity() != null)
            fragment.requireActivity().runOnUiThread(() -> button.setOnClickListener(listener));
    }
}
