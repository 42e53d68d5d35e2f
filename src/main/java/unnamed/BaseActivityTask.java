package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Abstrakcyjna klasa dla zadania wykonywanego na aktywności.
 */

public abstract class BaseActivityTask extends InventApp {

    public static final MessageDisplay sharedQueue;

    /** Set when start-up (runOnActivity) succeeded; initFinished when it has ended either way. */
    public volatile boolean initialized;
    public volatile boolean initFinished;

    public MessageDisplay messageDisplay = sharedQueue;

    static {
        // The shared queue is created once at class load with an empty list as its target, then
        // handed to a RegistrationManager together with the app logger.
        MessageDisplay queue = new MessageDisplay(0);
        queue.listeners = new ArrayList<>();
        sharedQueue = queue;
        new RegistrationManager(InventApp.logger, sharedQueue);
    }

    public abstract void runOnActivity(Activity activity, ProgressListener progressListener) throws Exception;

    public final synchronized boolean isStarted() {
        return initialized;
    }

}
