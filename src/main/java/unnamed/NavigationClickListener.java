/*
 * Handles a top bar tap by kind: 1 goes through the activity's own back handling, and every other
 * value, not only 0, opens the menu screen and closes the current one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

/** Top bar buttons: kind 1 goes back, kind 0 returns to the main menu. */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public NavigationClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.onBackPressed();
            return;
        }
        Intent intent = new Intent(activity, MenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MenuActivity and drops the screens above it,
        // instead of stacking a new menu.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
