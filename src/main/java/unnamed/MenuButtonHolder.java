/*
 * Holds one menu-button row of a RecyclerView and turns taps on it into navigation. The
 * constructor finds the title, icon and two panel views and registers the holder as the row's
 * click listener, leaving menuButton for the binding code to set. onClick acts only when the
 * holder is bound, has a button and has a callback. It then treats the callback's target as a
 * SalesmanMenuMainFragment and opens the customer list, debounced through that fragment's
 * lastPressTime.
 */
package unnamed;

import android.app.Activity;
import pl.com.galnolix.android.inventapp.R;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerListActivity;
import pl.com.galnolix.android.inventapp.ui.menu.SalesmanMenuMainFragment;

public final class MenuButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public MenuButton menuButton;
    public final TextView titleView;
    public final ImageView iconView;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final ListenerAdapter callback;

    public MenuButtonHolder(final View view, final ListenerAdapter callback) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.button_title_text_view);
        this.iconView = (ImageView) view.findViewById(R.id.ui_icon_imageview);
        this.leftPanel = (LinearLayout) view.findViewById(R.id.ui_panel_left);
        this.rightPanel = (LinearLayout) view.findViewById(R.id.ui_panel_right);
        this.callback = callback;
        view.setOnClickListener(MenuButtonHolder.this);
    }

    @Override
    public final void onClick(final View view) {

        final int bindingAdapterPosition = getBindingAdapterPosition();

        // getBindingAdapterPosition gives -1 while the holder has no adapter position, for example
        // during removal, so such taps are dropped.
        if (bindingAdapterPosition != -1) {

            final MenuButton menuButton = this.menuButton;
            final MenuButton ui_BTN_MAIN_MENU_CUSTOMERS;

            if (menuButton == null) {
                return;
            }

            ui_BTN_MAIN_MENU_CUSTOMERS = menuButton;

            // Lists without a listener (the custom menu, the button picker) take taps through their touch listener.
            if (this.callback == null) {
                return;
            }

            Class<CustomerListActivity> customerListActivityClass;

            // This cast runs for every button before the switch, so any list given a callback must
            // have a SalesmanMenuMainFragment as its target.
            final SalesmanMenuMainFragment event = (SalesmanMenuMainFragment) this.callback.target;

            // Only the button with ordinal 49 navigates; every other value goes to
            // Assertions.checkValue.
            switch (ui_BTN_MAIN_MENU_CUSTOMERS.ordinal())
            {

                default:
                    Assertions.checkValue(ui_BTN_MAIN_MENU_CUSTOMERS, "Bad value for MenuButton: ");

                    return;

                case 49:

                    customerListActivityClass = CustomerListActivity.class;

                    // elapsedRealtime is not moved by wall-clock changes. With a last press at
                    // 5000 ms, a tap at 5600 ms gives 600 and is dropped, while a tap at 6200 ms
                    // gives 1200, opens the list and becomes the new last press.
                    final long l = SystemClock.elapsedRealtime() - event.lastPressTime;

                    ((TAppInvent) InventApp.app).getClass();

                    // ignore repeated taps within one second
                    if (l >= 1000L) {
                        event.lastPressTime = SystemClock.elapsedRealtime();
                        final Intent intent = new Intent(event.requireActivity(), (Class<?>) customerListActivityClass);
                        final Activity requireContext = event.requireActivity();
                        NavigationUtil.startActivity(requireContext, intent);

                        return;
                    }
            }


        }
    }
}
