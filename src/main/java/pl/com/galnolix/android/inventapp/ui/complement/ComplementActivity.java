/*
 * Sets up the completion screen. It keeps the display on unless the "Basic/ScreenOff" preference
 * is set, and it adds a FilterDocumentFragment to the screen container the first time the activity
 * is created.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BaseActivity;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ActivityType;
import unnamed.EnumCodeMappers;
import unnamed.InventApp;

/**
 * Activity kompletowania wyświetlające FilterDocumentFragment.
 */
public class ComplementActivity extends BaseActivity {

    @Override
    public ActivityType getRestoreRoute() {
        return ActivityType.COMPLEMENT_ACTIVITY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complement_task);

        // True lets the screen turn off. The default of false keeps it on.
        boolean disableScreenOff = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "Basic/ScreenOff", false);
        if (!disableScreenOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // After the activity is recreated, the fragment manager restores the fragment under this
        // tag, so a new fragment is added only the first time. This keeps duplicates from stacking
        // up.
        FilterDocumentFragment documentFragment = (FilterDocumentFragment) getSupportFragmentManager().findFragmentByTag("FilterDocumentFragment");
        if (documentFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Zero resource ids turn off the enter and exit animations.
            transaction.setCustomAnimations(0, 0);
            // R.id.container_import_screen is the container the fetched header list replaces this filter in.
            transaction.replace(R.id.container_import_screen, new FilterDocumentFragment(), "FilterDocumentFragment");
            transaction.commit();
        }
    }
}
