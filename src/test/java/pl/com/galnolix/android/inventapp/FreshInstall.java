package pl.com.galnolix.android.inventapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sets the app up as a new install on a device would have it: permissions granted, installed at a given time. */
public final class FreshInstall {
    public static final long DAY = 24L * 60 * 60 * 1000;

    private FreshInstall() {
    }

    public static Application installed(long firstInstallTime) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PackageManager pm = app.getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        info.firstInstallTime = firstInstallTime;
        shadowOf(pm).installPackage(info);
        // Installing the changed package info drops the manifest's intent filters: the launcher's comes back.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher.getComponent(), filter);
        // The connection check of DeviceUtils.hasInternetConnection goes to this machine (unless a test set its own), not to
        // the addresses the code names.
        android.content.SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app);
        if (!prefs.contains(unnamed.ServerEndpoints.CHECK_URL))
            prefs.edit().putString(unnamed.ServerEndpoints.CHECK_URL, "http://127.0.0.1:9/").commit();
        if (!prefs.contains(unnamed.ServerEndpoints.PING_ADDRESS))
            prefs.edit().putString(unnamed.ServerEndpoints.PING_ADDRESS, "127.0.0.1").commit();
        return app;
    }

    /**
     * A new install (installed now) started through its launcher intent, with the given preference
     * pairs (key, value) stored first, run until its initialisation has succeeded.
     */
    public static MainActivity launched(String... prefs) throws Exception {
        Application app = installed(System.currentTimeMillis());
        android.content.SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (int i = 0; i < prefs.length; i += 2) editor.putString(prefs[i], prefs[i + 1]);
        editor.commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TAppInvent invent = (TAppInvent) app;
        assertTrue("initialisation ends", runUntil(() -> invent.initFinished, 30000));
        assertTrue("initialisation succeeds", invent.initialized);
        return activity;
    }

    /** Runs the main looper (the app's threads post to it) until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The activity that the given one started next, waiting for the app's threads to start it. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] found = new Intent[1];
        runUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return found[0];
    }
}
