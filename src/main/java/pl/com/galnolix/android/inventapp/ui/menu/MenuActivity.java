/*
 * Runs the menu start-up flow: each onResume decides the next screen from application state
 * (selected profile, default store, demo mode). applySettings and onStoreChosen both end by
 * calling onResume again, so the flow advances by re-running that decision after state changes.
 * For an operator, chooseDocumentType settles the active store and then calls showMenuSwipe, or
 * shows a store dialog when no store can be chosen automatically. showMenuSwipe records the
 * current user and opens the swipe menu on the back stack. applyLaunchSettings picks the login
 * screen from a preference.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment;
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog;

import unnamed.ActivityType;
import unnamed.BackPressedCallback;
import unnamed.CustomerList;
import unnamed.DeviceModel;
import unnamed.DeviceProfile;
import unnamed.EnumCodeMappers;
import unnamed.ImportLogger;
import unnamed.InventApp;
import unnamed.MenuRunnable;
import unnamed.Operator;
import unnamed.PriorityThread;
import unnamed.ProfileCatalog;
import unnamed.ServiceWrapper;
import unnamed.StoreInfo;
import unnamed.SwipeGestureListener;
import unnamed.UiHelpers;


public class MenuActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0;
    public final MenuActivity thisActivity = this;
    /**
     * Created in onCreate and fed every touch from onTouchEvent; it is null before onCreate runs.
     */
    public GestureDetector gestureDetector;

    @Override
    public final ActivityType getRestoreRoute() {
        return ActivityType.MENU_ACTIVITY;
    }

    /**
     * Returns at once; the exit work runs on a separate named thread.
     */
    public final void exitApp() {
        new Thread(new MenuRunnable(this, 1), "Exiting app.").start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick it up.
        setTheme(R.style.Theme_App_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(1, this));
        // The detector is only given touches that reach onTouchEvent.
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(2, this));
    }

    /**
     * Hands a store list its listeners, also when it comes back on its own after the activity is
     * recreated (e.g. by a theme change): an empty list reports null, a picked store goes on.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Both listener fields are routed to onStoreChosen; the second one casts its untyped
        // argument to StoreInfo.
        if (fragment instanceof StoreListFragment) {
            ((StoreListFragment) fragment).storeListener = this::onStoreChosen;
            ((StoreListFragment) fragment).listener = store -> onStoreChosen((StoreInfo) store);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        TAppInvent app = (TAppInvent) InventApp.app;

        /* On a Pax device outside the emulator the pax_920_pro profile is selected automatically */
        if (app.selectedProfile == null && app.getDeviceInfo().mode.matches(DeviceModel.Pax) && !TAppInvent.hasInternetConnection()) {
            // Creates the shared catalog lazily on first use.
            if (ProfileCatalog.instance == null) {
                ProfileCatalog.instance = new ProfileCatalog();
            }
            ProfileCatalog catalog = ProfileCatalog.instance;
            DeviceProfile profile = catalog.findProfile("pax_920_pro");
            // applySettings ends by calling onResume, so the nested call handles the remaining
            // branches and the window flags. The return stops this outer pass from running them a
            // second time.
            applySettings(profile);
            return;
        }

        // With no profile yet, the profile list becomes the root screen, and the remaining
        // branches wait until a profile is set.
        if (app.selectedProfile == null) {
            ProfileListFragment fragment = new ProfileListFragment();
            fragment.listener = new ServiceWrapper(12, this);
            fragment.isRootScreen = true;
            replaceFragment(fragment);
        } else if (app.defaultStore != null || app.demoMode) {
            new PriorityThread(new MenuRunnable(this, 3), "RedirectToMenu", 2).start();
        } else {
            // onResume runs every time the activity comes to the front, so without this check an
            // existing store list would be replaced by a new one each time.
            boolean redirect = true;

            /* Sprawdz, czy lista magazynów nie została właśnie wyświetlona. */
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof StoreListFragment) {
                    redirect = false;
                    break;
                }
            }

            if (redirect) {
                StoreListFragment fragment = new StoreListFragment();
                fragment.storeListener = this::onStoreChosen;
                fragment.isRootScreen = true;
                replaceFragment(fragment);
            }
        }

        // The preference defaults to false, which keeps the screen on; only an explicit true
        // clears the flag.
        if (EnumCodeMappers.getBooleanPreference(app, "Basic/ScreenOff", false))
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The detector's result is ignored, so a swipe does not change what this method returns.
        return super.onTouchEvent(event);
    }

    /**
     * When store assignment is required: with no stores it throws; with one store, that store
     * becomes active; with several, the default store is used if its storeId is in the operator's
     * list. For example, with stores A and B and default B, B becomes active and the menu opens.
     * Otherwise a dialog asks for a store. When assignment is not required, the menu opens
     * directly.
     */
    public final void chooseDocumentType(Operator user) throws Exception {
        TAppInvent app = (TAppInvent) InventApp.app;

        if (app.isUserAssignmentRequired()) {
            ArrayList<StoreInfo> storeInfos = app.loadStores(user.operatorId);
            if (storeInfos == null || storeInfos.isEmpty()) {
                throw new Exception(getString(R.string.storage_error_noUserStores));
            }
            if (storeInfos.size() == 1) {
                app.setActiveStore(storeInfos.get(0));
            } else {
                boolean storeValid = false;
                StoreInfo defaultStore = app.defaultStore;
                if (defaultStore != null){
                    // The loop does not break, so if several stores share the default's storeId,
                    // the last one becomes active.
                    for (StoreInfo store : storeInfos) {
                        if (store.storeId.equals(defaultStore.storeId)) {
                            // Domyślny magazyn dostępny dla operatora.
                            app.setActiveStore(store);
                            storeValid = true;
                        }
                    }
                }

                if (!storeValid) {
                    StoreInfo storeInfo = app.defaultStore;
                    // The dialog's preselection uses externalId, while the match above compares
                    // storeId.
                    String selectedStoreId = (storeInfo != null) ? storeInfo.externalId : null;
                    ImportLogger callback = new ImportLogger(this, user, 13, false);
                    StoresDialog dlg = new StoresDialog(callback, selectedStoreId, user);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    Objects.requireNonNull(supportFragmentManager);
                    dlg.show(supportFragmentManager, "ChooseDocumentTypeDialog");
                    // showMenuSwipe is not called on this path.
                    return;
                }
            }
        }

        showMenuSwipe(user);
    }

    /**
     * Stores the profile and its camera-reader flag, shows a compatibility notice if the profile
     * has one, and then re-runs onResume so the flow moves past profile selection.
     */
    public final void applySettings(DeviceProfile profile) {
        TAppInvent app = (TAppInvent) InventApp.app;

        app.setSelectedProfile(profile);

        SharedPreferences.Editor editor = UiHelpers.preferencesEditor(app);
        editor.putBoolean(
                "CameraBarcodeReader/Enabled", profile.cameraEnabled);
        editor.apply();

        int compatMessage = profile.noticeResId;
        // Android resource ids are non-zero, so 0 here means the profile has no notice.
        if (compatMessage != 0) {
            TAppInvent.notifier.showOptionsDialog(this, getText(R.string.device_compatibilityInformation_caption),
                    getText(compatMessage), 0, false, null, null);
        }

        onResume();
    }

    /**
     * A store picked from the store list becomes the default and active store; the screen flow
     * then goes on (operator login) from onResume.
     */
    public final void onStoreChosen(StoreInfo store) {
        TAppInvent app = (TAppInvent) InventApp.app;
        if (store != null) {
            app.setDefaultStore(store);
            app.setActiveStore(store);
        }
        // When store is null, nothing is stored and onResume re-evaluates the same state.
        onResume();
    }

    /**
     * Replaces the content with no animation, no tag and no back-stack entry, so Back does not
     * return to the replaced fragment. commit() is asynchronous, so the new fragment appears after
     * the transaction runs.
     */
    public final void replaceFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(0, 0);
        ft.replace(R.id.menu_main_layout, f, null);
        ft.commit();
    }

    /**
     * Maps the stored method to a type: "list" gives 1, "login_cardCode" gives 3, and anything
     * else gives 2, which is the password screen. A missing key reads as "list".
     */
    public final void applyLaunchSettings(CustomerList fromFilter, CustomerList toFilter) {
        int type;

        String loginMethod = InventApp.getPrefs().getString("Basic/LoginMethod", "list");

        switch (loginMethod) {
            case "list":
                type = 1;
                break;
            case "login_cardCode":
                type = 3;
                break;
            default:
                type = 2;
                break;
        }

        // Type 3 rewrites the preference to "list" and then continues like type 1. For example, a
        // stored "login_cardCode" is saved back as "list" and shows the operator list.
        if (type == 3) {
            // Logowanie kodem karty zastępowane jest listą operatorów.
            InventApp.getPrefs().edit().putString("Basic/LoginMethod", "list").apply();
        }

        // The password screen does not receive the two filters; only the operator list gets them.
        if (type == 2) {
            replaceFragment(new LoginPwdFragment());
            return;
        }

        OperatorListFragment fragment = new OperatorListFragment();
        fragment.fromFilter = fromFilter;
        fragment.toFilter = toFilter;
        replaceFragment(fragment);
    }

    /**
     * Sets the current user, stores that user's login name as the default operator login and logs
     * the change before choosing a screen.
     */
    public final void showMenuSwipe(Operator operator) {
        TAppInvent app = (TAppInvent) InventApp.app;

        /* Ustawianie usera */
        app.setCurrentUser(operator);

        SharedPreferences.Editor editor = UiHelpers.preferencesEditor(app);
        editor.putString("AppStart/DefaultOperatorLogin", app.currentUser.loginName);
        editor.apply();

        InventApp.logger.logMessage(Level.INFO, getString(R.string.storage_fmt_changed_user, app.currentUser.getFullName(), app.currentUser.operatorId));

        // Na wszelki wypadek sprawdź, czy dostępny jest magazyn.
        if (app.defaultStore != null || app.demoMode) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.setCustomAnimations(0, 0);
            // Unlike replaceFragment, this transaction tags the fragment with its class name and
            // also puts it on the back stack under that name.
            ft.replace(R.id.menu_main_layout, new MenuMainSwipeFragment(isAppRestore()), MenuMainSwipeFragment.class.getName());

            // Back then pops this transaction and restores the fragment it replaced.
            ft.addToBackStack(MenuMainSwipeFragment.class.getName());

            ft.commit();
        } else {
            StoreListFragment fragment = new StoreListFragment();
            fragment.storeListener = this::onStoreChosen;
            fragment.isRootScreen = true;
            replaceFragment(fragment);
        }
    }
}
