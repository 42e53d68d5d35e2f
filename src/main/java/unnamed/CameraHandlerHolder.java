package unnamed;

import android.os.Handler;

/**
 * Handler on which a camera device delivers its session callbacks.
 */
public final class CameraHandlerHolder {
    public final Handler handler;

    public CameraHandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
