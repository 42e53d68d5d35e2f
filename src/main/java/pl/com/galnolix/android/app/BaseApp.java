package pl.com.galnolix.android.app;

import android.app.Activity;
import android.app.Application;

import pl.com.galnolix.android.inventapp.R;

import unnamed.AboutAppClickListener;
import unnamed.CalendarDate;

/**
 * Base of the application class (InventApp extends it): the one instance and what the common
 * About screen (commonui.AboutAppActivity) shows of the app.
 */
public abstract class BaseApp extends Application {
    private static BaseApp instance;

    public BaseApp() {
        instance = this;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    /** Serial number of the registered copy; "NoSerial" hides the serial and demo rows. */
    public abstract String getSerialNumber();

    /** End of the demo (licence) period. */
    public abstract CalendarDate getDemoDate();

    /** Colour resource of the action bar. */
    public int getActionBarColor() {
        return R.color.primary;
    }

    /** Background resource of the About screen. */
    public int getAboutBackground() {
        return android.R.color.transparent;
    }

    /** Logo resource shown on the About screen. */
    public int getLogo() {
        return android.R.drawable.sym_def_app_icon;
    }

    /** Shows the licences of the libraries the app uses. */
    public void showLicenses(Activity activity) {
        AboutAppClickListener.showLicenses(activity);
    }
}
