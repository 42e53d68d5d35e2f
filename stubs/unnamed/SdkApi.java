// Stand-in for the Vanstone terminal SDK client (com.vanstone.appsdk, not served; its service is
// absent from this machine): it holds the caller's context and listener and never connects, so
// engine stays null and connected false.
package unnamed;

import android.content.Context;

public final class SdkApi {
    public static SdkApi instance;

    public Context context;
    public TaskDispatcher listener;
    public Object engine;
    public volatile boolean connected;

    public static synchronized SdkApi getInstance() {
        if (instance == null) {
            instance = new SdkApi();
        }
        return instance;
    }

    /** Connecting needs the terminal's SDK service; without it nothing is bound. */
    public void connect() {
        this.connected = false;
    }
}
