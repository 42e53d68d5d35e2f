/*
 * Two UI steps for MainActivity, selected by kind. Kind 0 ends the loading state: it hides the
 * progress bar, shows the tap-to-continue prompt and shows the stored data package version when
 * the database is ready. It also makes the progress area clickable and clears any current
 * document. Any other kind leaves the screen. When the database is ready it opens MenuActivity in
 * a fresh task; otherwise it marks the app ready, runs setup and opens SettingsActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.R;

public final class MainScreenRunnable implements Runnable {
    public final int kind;
    public final CallbackRunnable host;

    public MainScreenRunnable(CallbackRunnable callbackRunnable, int i) {
        this.kind = i;
        this.host = callbackRunnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.host.target;
                activity.progressBar.setVisibility(View.GONE);
                activity.findViewById(R.id.text_tap_to_continue).setVisibility(View.VISIBLE);
                activity.statusView.setText("");
                activity.titleView.setText(activity.getString(R.string.label_tap_to_continue));
                // Without a ready database the version line is left as it was.
                if (((TAppInvent) InventApp.app).isDatabaseReady()) {
                    try {
                        String version = ((TAppInvent) InventApp.app).database.getConfigValue("SQLite", "SCServerCustomerPrePackageVersionValue");
                        // A missing or empty value clears the line, as does a failed read, which
                        // is logged as a warning.
                        if (version != null && !version.isEmpty()) {
                            String text = activity.getString(R.string.label_data_package_version) + " " + version;
                            activity.tvStatus2.setText(text);
                            InventApp.logger.log(Level.INFO, text);
                        } else {
                            activity.tvStatus2.setText("");
                        }
                    } catch (Exception e) {
                        InventApp.logger.log(Level.WARNING, e.getMessage());
                        activity.tvStatus2.setText("");
                    }
                }
                // The progress area gets ClickListener variant 27 bound to the host.
                activity.progressLayout.setOnClickListener(new ClickListener(27, this.host));
                MainActivity.requestBatteryExemption(activity);
                try {
                    if (((TAppInvent) InventApp.app).getCurrentDocument() != null) {
                        ((TAppInvent) InventApp.app).clearCurrentDocument();
                    }
                } catch (Exception ignored) {
                    // Failing to clear the current document is not fatal here.
                }
                return;
            }
            default: {
                Activity activity = (MainActivity) this.host.target;
                if (((TAppInvent) InventApp.app).isDatabaseReady()) {
                    Intent intent = new Intent(activity, (Class<?>) MenuActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the task's existing activities, so
                    // Back does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NavigationUtil.startActivity(activity, intent);
                } else {
                    InventApp app = InventApp.app;
                    ((TAppInvent) app).appReady = true;
                    app.setup();
                    NavigationUtil.startActivity(activity, new Intent(activity, (Class<?>) SettingsActivity.class));
                }
                // MainActivity finishes in both branches, right after the start request.
                activity.finish();
                return;
            }
        }
    }
}
