package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * One Runnable for small background jobs; kind picks the job:
 * <ul>
 * <li>1: run by a camera capture callback (DelayedEventTask) once its capture completed; target is
 * that callback, which carries nothing else to hand on;</li>
 * <li>2: last step of the daily launch checks (StartupTask mode 1): records this launch as
 * AppStart/LastLaunched, the date those checks count the days from;</li>
 * <li>4: end of the device registration on the serialization server (RegistrationManager): tells
 * the user the registration succeeded, as the other registration path does.</li>
 * </ul>
 */
public final class WorkerTask implements Runnable {
    public final int kind;
    public final Object target;

    public WorkerTask(int kind) {
        this(kind, null);
    }

    public WorkerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                try {
                    // Same format as StartupTask parses it with.
                    ((TAppInvent) InventApp.app).database.setParameter("AppStart", "LastLaunched",
                            new CalendarDate().format("yyyy-MM-dd HH:mm"));
                } catch (Exception e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                }
                return;
            case 4:
                RegistrationManager.ui.showInfoText(RegistrationManager.activity, "Info",
                        RegistrationManager.activity.getString(R.string.inv_reg_ok));
                return;
            default:
                // Kind 1: the completed capture needs no further work here.
                return;
        }
    }
}
