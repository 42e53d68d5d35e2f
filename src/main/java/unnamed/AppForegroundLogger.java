/*
 * Logs app foreground and background transitions together with the current session id. onStart
 * writes INITIAL_START on its first call and RETURN_FROM_BACKGROUND on later calls. onStop writes
 * APP_BACKGROUND, and the other lifecycle events do nothing.
 */
package unnamed;

import java.util.logging.Level;

public final class AppForegroundLogger implements AppLifecycleObserver {
    /**
     * Stays true until the first onStart, so a start, stop, start sequence logs INITIAL_START,
     * then APP_BACKGROUND, then RETURN_FROM_BACKGROUND.
     */
    public boolean firstStart = true;
    public final Logger2 logger;
    public final SentinelType session;

    public AppForegroundLogger(Logger2 logger, SentinelType session) {
        this.logger = logger;
        this.session = session;
    }

    @Override
    public final void onDestroy(LifecycleHost owner) {
    }

    @Override
    public final void onPause(LifecycleHost owner) {
    }

    @Override
    public final void onResume(LifecycleHost owner) {
    }

    @Override
    public final void onStart(LifecycleHost owner) {
        int type;
        String typeName;

        if (this.firstStart) {
            type = 1;
        } else {
            type = 2;
        }

        // The flag is cleared after the type is chosen, so only the very first start counts as
        // initial.
        this.firstStart = false;

        switch (type) {
            case 1:
                typeName = "INITIAL_START";
                break;
            case 2:
                typeName = "RETURN_FROM_BACKGROUND";
                break;
            default:
                typeName = "null";
                break;
        }

        // The session id is read at log time, so a changed session appears in the next message.
        String message = "APP_FOREGROUND type=" + typeName + " sessionId=" + this.session.sessionId;
        this.logger.logMessage(Level.INFO, message);
    }

    @Override
    public final void onStop(LifecycleHost owner) {
        String message = "APP_BACKGROUND sessionId=" + this.session.sessionId;
        this.logger.logMessage(Level.INFO, message);
    }

    @Override
    public final void onCreate(LifecycleHost owner) {
    }
}
