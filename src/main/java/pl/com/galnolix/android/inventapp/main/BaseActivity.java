package pl.com.galnolix.android.inventapp.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import unnamed.ActivityType;
import unnamed.ViewInflaterFactory;

/**
 * Base of the app's screens. Each screen names the route it is restored to; the route of the
 * screen on top is kept in the "last_known_state" preferences (cleared by LastKnownStateStore on a
 * launcher start). The content root gets the system bar insets as padding.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;

    /** Intent extra set on the activities started while the back stack is rebuilt after a restart. */
    public static final String EXTRA_APP_RESTORE = "app_restore";

    public abstract ActivityType getRestoreRoute();

    public Activity getHostActivity() {
        return this;
    }

    /** True when this screen was started to restore the app's last state. */
    public boolean isAppRestore() {
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_APP_RESTORE, false);
    }

    /** Whether the bottom system bar inset is applied as padding of the content root. */
    public boolean applySystemBottomInset() {
        return true;
    }

    public final void setLightStatusBarIcons(boolean light) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(light);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new ViewInflaterFactory(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                int bottom = applySystemBottomInset() ? Math.max(0, systemBars.bottom) : 0;
                view.setPadding(systemBars.left, 0, systemBars.right, bottom);
                applyTopPadding((ViewGroup) view, systemBars.top);
                applyBottomPadding((ViewGroup) view, ime.bottom, systemBars.bottom);
                return insets;
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((pl.com.galnolix.android.inventapp.main.TAppInvent) unnamed.InventApp.app).activityRef =
                new java.lang.ref.WeakReference<>(this);
        SharedPreferences state = getSharedPreferences("last_known_state", Context.MODE_PRIVATE);
        String previous = state.getString("dest_route", null);
        String route = getRestoreRoute().name();
        SharedPreferences.Editor editor = state.edit().putString("dest_route", route);
        if (previous != null && !previous.equals(route))
            editor.putString("from_route", previous);
        editor.apply();
    }

    /** The status bar height goes to the first child of the root (the screen's own layout). */
    public static void applyTopPadding(ViewGroup root, int top) {
        if (root.getChildCount() == 0)
            return;
        View first = root.getChildAt(0);
        first.setPadding(first.getPaddingLeft(), top, first.getPaddingRight(), first.getPaddingBottom());
    }

    /** An open keyboard lifts the content above it (its height minus the bar already padded). */
    public static void applyBottomPadding(ViewGroup root, int ime, int bars) {
        if (ime > 0)
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), Math.max(root.getPaddingBottom(), ime));
    }
}
