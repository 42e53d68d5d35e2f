/*
 * Runs one of three startup jobs for the main menu fragment, chosen by mode. Mode 0 asks whether
 * to switch to the full menu and stores a yes answer in preferences. Mode 1 works out the days
 * since the last recorded launch. When that count is nonzero and the fragment is still attached,
 * it starts background threads, including a mode-2 StartupTask when not in demo mode. Any other
 * mode syncs reference data and, when login is allowed, clears the current user and restarts the
 * menu activity if no document is open.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

public final class StartupTask implements Runnable {
    public final int mode;
    public final MenuMainFragment fragment;

    public StartupTask(MenuMainFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MenuMainFragment fragment = this.fragment;
        switch (mode) {
            case 0:
            {
                // The question blocks until answered; only YES changes settings, and any other
                // answer leaves the current menu as it is.
                DialogResult2 result = TAppInvent.notifier.showQuestion(fragment.requireActivity(),
                        R.string.sli_StarterSwitch2Full, R.string.sli_StarterUseFull, false);
                if (result == DialogResult2.YES) {
                    // DefaultMenu is set to 1 and the custom menu notice is turned off, each in
                    // its own edit and apply.
                    InventApp.getPrefs().edit().putInt("DefaultMenu", 1).apply();

                    InventApp.getPrefs().edit().putBoolean("ShowCustomMenuInfo", false).apply();
                }

                return;
            }

            case 1:
            {
                // days since the last recorded launch
                int backDays = 0;

                try {
                    TAppInvent app = (TAppInvent) InventApp.app;
                    // A missing or empty value leaves backDays at 0, and that skips all the
                    // follow-up work below.
                    String lastLaunched = app.database.getString("AppStart", "LastLaunched");
                    CalendarDate date;

                    if (lastLaunched != null && !lastLaunched.isEmpty()) {
                        date = DateConverter.parse("yyyy-MM-dd HH:mm", lastLaunched);

                        backDays = (new CalendarDate()).dayDifference(date);
                    }
                } catch (DataException2 e) {
                    InventApp.logger.log(Level.SEVERE, fragment.getString(R.string.sli_StarterLastLaunchedFromBase), e);
                } catch (DateParseException e) {
                    InventApp.logger.log(Level.SEVERE, fragment.getString(R.string.sli_StarterLastLaunchedDecode), e);
                }

                // isAdded guards against a fragment that has been detached while the date was
                // being read, since getString and the tasks below need it attached.
                if (fragment.isAdded() && backDays != 0) {
                    TAppInvent app = (TAppInvent) InventApp.app;

                    // Demo mode skips the operator update and the stock question but still runs
                    // the progress and worker tasks below.
                    if (!app.demoMode) {
                        InventApp.logger.logMessage(Level.INFO, fragment.getString(R.string.sli_StarterAutoUpdateRequest));

                        (new Thread(new StartupTask(fragment, 2), "OperatorUpdateWorker")).start();

                        app = (TAppInvent) InventApp.app;
                        // The stock question is on by default when the preference is unset, and it
                        // gets backDays so it knows how long the app was idle.
                        boolean checkProductStock = EnumCodeMappers.getBooleanPreference(app, "AppStart/CheckProductStock", true);
                        if (checkProductStock) {
                            (new Thread(new DispatchRunnable6(fragment, backDays,11), "AskAboutStockUpdate")).start();
                        }
                    }

                    // The progress task gets three typed values and the current date; a failure
                    // while building them is logged as a warning and does not stop the worker
                    // thread that follows.
                    try {
                        CalendarDate date = new CalendarDate();
                        ArrayList<TypedValue2> vals = new ArrayList<>();

                        vals.add( new TypedValue2(4, 33) );
                        vals.add( TypedValue2.ofFlags(false) );
                        vals.add( new TypedValue2(6, new int[]{5}) );

                        (new Thread(new DispatchTask2(3, fragment, vals, date))).start();
                    } catch (Exception e) {
                        InventApp.logger.log(Level.WARNING, fragment.getString(R.string.sli_StarterProgressInfoError), e);
                    }

                    (new Thread(new WorkerTask(2))).start();
                }

                return;
            }

            default:
            {
                // Reached for mode 2 and any other mode other than 0 and 1; every exception is
                // caught and logged, so a failed sync never escapes the thread.
                try {
                    TAppInvent app = (TAppInvent) InventApp.app;
                    app.syncReferenceData(null, "DPS");

                    app = (TAppInvent) InventApp.app;
                    if (app.isLoginAllowed()) {
                        app = (TAppInvent) InventApp.app;
                        // Clearing the current user forces a new login once the parameters have
                        // changed.
                        app.setCurrentUser(null);

                        app = (TAppInvent) InventApp.app;
                        // The restart only happens with no open document, so a user in the middle
                        // of a document is not interrupted.
                        if (null == app.getCurrentDocument()) {
                            TAppInvent.notifier.showQuestionOnUi(fragment.requireActivity(), fragment.getString(R.string.title_information),
                                    fragment.getString(R.string.message_parameters_changed_log_in_again), fragment.getString(R.string.button_question_ok), "", "", false);
                            LastKnownStateStore.clearLastKnownState();
                            fragment.startActivity(new Intent(fragment.getActivity(), MenuActivity.class));
                            // Passing 0 for both animations turns the transition off, so the menu
                            // reopens without a visible animation.
                            fragment.requireActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (Exception e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                }
                return;
            }
        }
    }
}
