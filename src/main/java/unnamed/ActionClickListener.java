package unnamed;

import android.content.Intent;
import android.view.View;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

/**
 * Buttons of the main menu: kind 0 (the completion card) hands DispatchTask2 case 2 the server's
 * SQLite/SCServerPreComplementVersion, which opens the completion section or tells that the
 * server has none, kind 1 (complement menu) opens the parameters in the settings.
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
            // The flag the login stored: "false" when the server knows completions.
            String preComplement;
            try {
                preComplement = ((TAppInvent) InventApp.app).database.getGlobalParam("SQLite", "SCServerPreComplementVersion");
            } catch (Exception e) {
                preComplement = null;
            }
            new DispatchTask2(2, fragment, preComplement, view).run();
        } else {
            NavigationUtil.startActivity(fragment.requireActivity(), new Intent(fragment.requireActivity(), SettingsActivity.class));
        }
    }
}
