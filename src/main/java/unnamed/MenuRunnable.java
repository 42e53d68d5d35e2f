package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

/**
 * Background jobs of MenuActivity: kind 0 closes the soft keyboard when a login screen opens,
 * kinds 1 and 2 exit the app, kind 3 loads the operators and their profiles and then hands them
 * to the operator login (DispatchTask2 case 1) on the UI thread.
 */
public final class MenuRunnable implements Runnable {
    public final MenuActivity activity;
    public final int kind;

    public MenuRunnable(MenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TAppInvent app = (TAppInvent) InventApp.app;
        switch (kind) {
            case 0:
                activity.runOnUiThread(() -> {
                    View focus = activity.getCurrentFocus();
                    InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (focus != null && input != null)
                        input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                });
                return;
            case 1:
            case 2:
                app.shutdown();
                activity.runOnUiThread(activity::finishAndRemoveTask);
                return;
            default: {
                CustomerList operators = null;
                CustomerList profiles = null;
                try {
                    operators = new CustomerList(app.database.getOperators(true).items);
                    profiles = new CustomerList(app.database.getOperatorProfiles().items);
                } catch (Exception e) {
                    InventApp.logger.log(Level.SEVERE, "[RedirectToMenu] " + e.getMessage(), e);
                }
                activity.runOnUiThread(new DispatchTask2(1, activity, operators, profiles));
            }
        }
    }
}
