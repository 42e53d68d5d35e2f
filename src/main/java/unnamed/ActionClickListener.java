package unnamed;

import android.content.Intent;
import android.view.View;

import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

/**
 * Buttons of the main menu: kind 0 opens the document choice of the main menu (DispatchTask2
 * case 2, which picks the screen), kind 1 (complement menu) opens the parameters in the settings.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MenuMainFragment fragment;
    public final int kind;

    public ActionClickListener(MenuMainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            new DispatchTask2(2, fragment, null, view).run();
        } else {
            NavigationUtil.startActivity(fragment.requireActivity(), new Intent(fragment.requireActivity(), SettingsActivity.class));
        }
    }
}
