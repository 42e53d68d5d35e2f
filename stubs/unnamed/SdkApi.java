// Stand-in for the Vanstone terminal SDK client (com.vanstone.appsdk, not served; its service is
// absent from this machine): it holds the caller's context and listener; connect() connects at once
// and reports ready to the listener, as the terminal's SDK does once its service is bound. engine
// (the SDK's engine binder) stays null.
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

    /** Connects to the terminal and reports it ready to the listener that was set. */
    public void connect() {
        this.connected = true;
        if (this.listener != null) {
            this.listener.onCanvasReady();
        }
    }
}
