/*
 * Counts quick clicks on a view of a MenuMainFragment. On the seventh click of a run it opens
 * SettingsActivity with the EmergencyAccess extra, but only when the database reports the menu
 * service disabled. Clicks at the start of a run, or while checking is true, reread that flag and
 * show the service-menu info.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;
import pl.com.galnolix.android.inventapp.R;

public final class EmergencyAccessClickListener implements View.OnClickListener {

    public final MenuMainFragment fragment;
    public boolean checking;
    public int clickCount;
    public long lastClickTime;

    public EmergencyAccessClickListener(MenuMainFragment menuMainFragment) {
        this.fragment = menuMainFragment;
        this.clickCount = 0;
        this.lastClickTime = 0L;
        // Starts true so the first click reads the flag; afterwards it mirrors the last value
        // read, so while the service is enabled every click shows the info.
        this.checking = true;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Once 15 seconds have passed since a run began, the count is zeroed, so the next click
        // rereads the flag even when checking is false.
        if (currentTime - this.lastClickTime > 15000) {
            this.clickCount = 0;
        }

        int count = this.clickCount;
        Fragment owner = this.fragment;
        if (count == 0 || this.checking) {
            try {
                ErrorWindowHelper appConfig = TAppInvent.notifier;
                this.checking = ((TAppInvent) InventApp.app).database.isMenuServiceEnabled();
            } catch (DataException2 e) {
                InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
            }

            TAppInvent.notifier.showInfo(owner.requireActivity(), R.string.info_service_menu);
        }
        long last = this.lastClickTime;
        boolean configured;
        // lastClickTime marks a run's first click and later clicks do not move it, so all seven
        // must land within 4 seconds of it; e.g. clicks every 0.5 s from 0 reach seven at 3.0 s,
        // while a click at 4.1 s restarts the count at 1.
        if (last == 0 || currentTime - last > 4000) {
            this.lastClickTime = currentTime;
            this.clickCount = 1;
        } else {
            this.clickCount++;
        }

        // The seventh quick click opens the settings in emergency mode
        if (this.clickCount == 7) {
            try {
                ErrorWindowHelper appConfig = TAppInvent.notifier;
                configured = ((TAppInvent) InventApp.app).database.isMenuServiceEnabled();
            } catch (DataException2 e) {
                InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                // A failed read counts as enabled, so settings stay closed.
                configured = true;
            }

            if (!configured) {
                Intent intent = new Intent(owner.getActivity(), SettingsActivity.class);
                intent.putExtra("EmergencyAccess", true);
                NavigationUtil.startActivity(owner.requireActivity(), intent);
            }

            this.clickCount = 0;
        }
    }
}
