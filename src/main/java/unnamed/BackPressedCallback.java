/*
 * Handles the back button for three screens, choosing the behaviour by the type given at
 * construction: 0 for the document editor, 1 for the menu, and any other value for the sync
 * settings fragment, each cast from target. For a normal back step it disables itself and
 * re-dispatches the press, because while enabled the dispatcher would hand the press straight back
 * to this callback.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import pl.com.galnolix.android.inventapp.R;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

// Back press handler
public final class BackPressedCallback extends OnBackPressedCallback {
    public final int type;
    public final Object target;

    public BackPressedCallback(int type, Object target) {
        super(true);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            default:
                PCMarketSyncPreferenceFragment fragment = (PCMarketSyncPreferenceFragment) target;
                // When the sync settings changed on this screen, the change is logged, the sync
                // service is restarted and the changed flag is cleared so the restart happens only
                // once.
                if (PCMarketSyncPreferenceFragment.isSyncConfigChanged(fragment)) {
                    TAppInvent app = (TAppInvent) InventApp.app;
                    Level level = Level.INFO;
                    app.getClass();
                    InventApp.logger.logMessage(level, app.getString(R.string.log_sync_settings_changed_restart));
                    app.startSyncService(true);
                    PCMarketSyncPreferenceFragment.clearSyncConfigChanged(fragment);
                }
                // Unlike the other branches, this one stays disabled after re-dispatching.
                setEnabled(false);
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                MenuActivity activity = (MenuActivity) target;
                int count1 = activity.getSupportFragmentManager().getBackStackEntryCount();
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
                // With no fragments on the back stack the app exits directly; with exactly one,
                // exiting runs on a separate thread; with more, the press goes to the next back
                // handler.
                if (count1 == 0) {
                    activity.exitApp();
                    return;
                } else if (count1 == 1) {
                    new Thread(new MenuRunnable(activity, 2), "Exiting app.").start();
                    return;
                } else {
                    setEnabled(false);
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                    return;
                }
            case 0:
                DocumentEditActivity activity2 = (DocumentEditActivity) target;
                if (activity2.isPriceChecker) {
                    activity2.closeDocument();
                }
                // Price-checker documents are closed above and then left without a save prompt;
                // with skipSavePrompt set the screen is left the same way.
                if (activity2.skipSavePrompt || activity2.isPriceChecker) {
                    setEnabled(false);
                    activity2.getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                    return;
                } else if (activity2.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity2.saveDocument(true, false, false);
                    return;
                } else {
                    return;
                }
        }
    }
}
