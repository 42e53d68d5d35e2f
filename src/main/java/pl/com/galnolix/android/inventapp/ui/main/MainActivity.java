/*
 * Startup screen. onCreate applies the saved language, sizes the line count to the screen height,
 * picks the layout, shows the app version and keeps the screen on unless that is turned off in
 * settings. It then collects the runtime permissions still missing for the running API level and
 * either requests them with code 1043 or goes straight to startInitialization;
 * onRequestPermissionsResult continues after a request. startInitialization starts a thread that
 * waits for initialization and, if the app is not initialized yet, a second thread that runs it,
 * with this activity passed as its ProgressListener.
 */
package pl.com.galnolix.android.inventapp.ui.main;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ActivityType;
import unnamed.CallbackRunnable;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;
import unnamed.LastKnownStateStore;
import unnamed.MultiTaskRunnable2;
import unnamed.ProgressListener;
import unnamed.StartupWaitRunnable;
import unnamed.UiTaskRunnable;

public class MainActivity extends BaseActivity implements ProgressListener {

    /**
     * Alias of this, handed to the background runnables as callback and listener.
     */
    public final MainActivity self = this;
    public ProgressBar progressBar;
    /**
     * Stays null until onCreate binds it, and onMessage drops messages while it is null.
     */
    public TextView statusView = null;
    public RelativeLayout progressLayout;
    public TextView titleView;
    public TextView tvStatus2;

    public static final int STARTUP_FLAG = 0;

    /**
     * Asks the OS for a battery-optimisation exemption.
     * No-op below API 23 or if already exempt.
     */
    public static void requestBatteryExemption(MainActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        Intent intent = new Intent();
        String packageName = activity.getPackageName();
        // "power" is the PowerManager service name.
        PowerManager powerManager = (PowerManager) activity.getSystemService("power");
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            return;
        }

        // The request intent names this package through a package: URI.
        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The launch theme is set before super.onCreate so that it applies to this activity.
        setTheme(R.style.Theme_InventApp_Launch);

        // Apply language from preferences
        String lang = InventApp.getPrefs().getString("Basic/Language", "pl_pl");
        // The stored value, pl_pl by default, is used whole as the language of the Locale. The
        // configuration is updated before the layout is inflated, so its strings resolve in that
        // locale.
        Locale locale = new Locale(lang);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);

        // Launched from the launcher icon: clear the stored state
        Intent intent = getIntent();
        // Only a launcher start clears the stored state; any other intent keeps it.
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            LastKnownStateStore.clearLastKnownState();
        }

        // System bars: false means light bar icons, which suit a dark bar background.
        WindowInsetsControllerCompat statusBar = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        statusBar.setAppearanceLightStatusBars(false);
        statusBar.setAppearanceLightNavigationBars(false);

        final float displayHeight = getResources().getDisplayMetrics().heightPixels;
        final TAppInvent app = (TAppInvent) InventApp.app;
        app.screenHeight = displayHeight; //wysokość ekranu
        // One extra line is added per full 80 pixels above 640, capped at 10. A 1280 px screen
        // gives 8 extra and 16 lines, 2400 px gives 18 lines, 600 px truncates to 0 and gives 8
        // lines, and 480 px gives -2 and 6 lines, since there is no lower bound.
        int lines = (int) ((displayHeight - 640f) / 80f);
        if (lines > 10) lines = 10;
        app.lineCount = 8 + lines;     //liczba linii do wyświetlania
        // Both layouts must provide every view id looked up below.
        if (app.isSmallScreen())
            setContentView(R.layout.activity_main_alternative);
        else
            setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progressBar);
        statusView = findViewById(R.id.tvStatus1);
        tvStatus2 = findViewById(R.id.tvStatus2);
        progressLayout = findViewById(R.id.rlStatusPanel);
        TextView tvVersion = findViewById(R.id.tvVersion);
        titleView = findViewById(R.id.tvTitle);

        // Display version name
        String versionText = "";
        try {
            TAppInvent appContext = (TAppInvent) InventApp.app;
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionText = getString(R.string.app_version) + " " + packageInfo.versionName;
            // The current user is cleared inside the try. A failed version lookup therefore leaves
            // versionText empty and also skips clearing the user.
            app.setCurrentUser(null);
        } catch (Exception e) {
        }
        tvVersion.setText(versionText);

        // Prevent screen from turning off
        if (!EnumCodeMappers.getBooleanPreference(app, "Basic/ScreenOff", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Request necessary permissions before initializing the app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are collected, each under its API level condition.
            List<String> permissionsNeeded = new ArrayList<>();

            // Core permissions
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Android 8.0+ requirements
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.READ_PHONE_NUMBERS);
                }
            }

            // Android 13+ requirements
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Below API 33, external storage read access is asked for instead of media images.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }

            // Android 12+ requirements
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }

            // Android 12+ requirements for BLE scanning
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.BLUETOOTH_SCAN);
                }
            }

            // Android 6-11 requirements for BLE scanning (location required)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }

            // Request code 1043 is matched in onRequestPermissionsResult, and initialization then
            // starts from there instead of here.
            if (!permissionsNeeded.isEmpty()) {
                // Request missing permissions
                ActivityCompat.requestPermissions(this,
                        permissionsNeeded.toArray(new String[0]),
                        1043);
            } else {
                // All permissions granted, start initialization
                startInitialization();
            }
        } else {
            // Android 5 and below - start initialization without runtime permissions
            startInitialization();
        }

        InventApp.logger.log(Level.INFO, "##### INIT SCREEN #####");
    }

    /**
     * Callback for the result from requesting permissions.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == 1043) {
            // The two arrays are walked in parallel. Empty arrays, as after an interrupted
            // request, lead straight to initialization.
            for (int i = 0; i < permissions.length; i++)
                if (!permissions[i].equals(Manifest.permission.BLUETOOTH_CONNECT)
                        && !permissions[i].equals(Manifest.permission.BLUETOOTH_SCAN)
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denial of any permission other than the two Bluetooth ones stops startup:
                    // the error is logged, two StartupWaitRunnable threads built with 0 and 1
                    // share one quit flag, and initialization is not started.
                    AtomicBoolean quitStartUp = new AtomicBoolean(false);
                    InventApp.logger.log(Level.SEVERE, getString(R.string.fatal_permission_absent));

                    new Thread(new StartupWaitRunnable(this, quitStartUp, 0)).start();
                    new Thread(new StartupWaitRunnable(this, quitStartUp, 1)).start();
                    return;
                }

            // All permissions granted, start initialization
            startInitialization();
        }
    }

    /**
     * Starts the app initialization process
     */
    public final void startInitialization() {
        // Wait for the initialization to finish
        new Thread(new CallbackRunnable(19, self), "MainActivity.WaitForInitialization").start();

        // Initialize the application unless already done
        TAppInvent app = (TAppInvent) InventApp.app;
        // The waiting thread always starts; the initializing one starts only while app.initialized
        // is false.
        if (!app.initialized) {
            new Thread(new MultiTaskRunnable2(5, app, self, self), "TAppInventapp.initialize").start();
        }
    }

    @Override
    public final void onMessage(String msg) {
        // Messages may come from background threads, so the text update is posted to the UI
        // thread. Messages that arrive before onCreate binds statusView are dropped.
        if (statusView != null)
            runOnUiThread(new UiTaskRunnable(12, this, msg));
    }

    /**
     * Progress values are ignored; only text messages reach the screen.
     */
    @Override
    public final void onProgress(int value) {
    }

    @Override
    public final void release() {
    }

    @Override
    public final ActivityType getRestoreRoute() {
        return ActivityType.MAIN_ACTIVITY;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }
}
