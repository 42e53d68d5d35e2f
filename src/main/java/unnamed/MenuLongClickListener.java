/*
 * Handles long clicks in the main menu fragment, choosing the behaviour by an action code. Action
 * 0 may start a StartupTask on a new background thread. Every other code opens the about-app
 * activity. Both paths return true, which consumes the long click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import pl.com.galnolix.android.inventapp.settings.AboutAppInventActivity;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

public final class MenuLongClickListener implements View.OnLongClickListener{
    public final MenuMainFragment fragment;
    public final int action;

    public MenuLongClickListener(MenuMainFragment fragment,int action){
        this.fragment = fragment;
        this.action = action;
    }
    @Override
    public final boolean onLongClick(final View view) {
        final int action = this.action;
        final MenuMainFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // The task starts only when the state that findLifecycleState derives from the
                // "DefaultMenu" preference (default 1) is not 2. Otherwise the click is consumed
                // and nothing else happens.
                if (UiHelpers.findLifecycleState(InventApp.getPrefs().getInt("DefaultMenu", 1)) !=2){
                    final Thread thread = new Thread(new StartupTask(fragment, 0));
                    thread.start();
                }
                return true;
            default:
                NavigationUtil.startActivity(fragment.getActivity(), new Intent(fragment.getActivity(), AboutAppInventActivity.class));
                return true;
        }
    }
}
