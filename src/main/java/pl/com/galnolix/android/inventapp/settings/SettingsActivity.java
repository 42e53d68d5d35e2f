package pl.com.galnolix.android.inventapp.settings;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import pl.com.galnolix.android.inventapp.R;

import unnamed.SwipeGestureListener;

/**
 * The settings: HeadersPreferenceFragment lists the sections, each opens in the same frame
 * (all_settings_frame) and goes on the back stack. A swipe goes back. Started with the extra
 * "EmergencyAccess" when the access rights are not configured.
 */
public class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    public GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_App_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.settings_toolbar));
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(5, this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.all_settings_frame, new HeadersPreferenceFragment())
                    .commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** A section of the headers (preference with app:fragment) opens in the settings frame. */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), pref.getFragment());
        // A copy: the search clears its route from the preference's extras once it is handed on.
        fragment.setArguments(new Bundle(pref.getExtras()));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.all_settings_frame, fragment)
                .addToBackStack(null)
                .commit();
        return true;
    }
}
