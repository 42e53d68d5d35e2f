/*
 * Runnable that carries a target, an int and an extra object, and performs one call picked by
 * kind: forwarding to AbstractCallbacks, a camera capture-sequence or device-error callback, a
 * result listener, or, for any other kind, a long toast on the TAppInvent application. The two
 * constructors differ only in argument order.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.app.Activity;
import android.graphics.Color;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.widget.TextView;
import android.widget.Toast;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class DispatchRunnable5 implements Runnable {
    public final int kind;

    public final Object target;
    public final int arg;
    public final Object extra;

    public DispatchRunnable5(Object target, int i, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = i;
        this.extra = extra;
    }

    public DispatchRunnable5(Object target, Object extra, int i, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.arg = i;
    }

    @Override
    public final void run() {
        String str = "#FFFFFFFF";
        Object extra = this.extra;
        Object target = this.target;
        int i = this.arg;
        switch (this.kind) {
            case 0:
                ((AbstractCallbacks) target).onItemChanged(i, (BitmapPrintFactory) extra);
                return;
            case 1:
                ((AbstractCallbacks) target).onUpdate(i, (CameraCaptureState) extra);
                return;
            case 2:
                ((CameraCaptureSession.CaptureCallback) ((CameraCallbackHolder) target).callback).onCaptureSequenceAborted((CameraCaptureSession) extra, i);
                return;
            case 3:
                ((CameraDevice.StateCallback) ((CallbackHolder) target).callback).onError((CameraDevice) extra, i);
                return;
            case 4:
                ((ResultListener3) ((ListenerHolder) target).listener).onResult(i, extra);
                return;
            default:
                TAppInvent tAppInvent = (TAppInvent) target;
                Activity activity = (Activity) extra;
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast makeText = Toast.makeText(activity, tAppInvent.getString(R.string.partially_loaded_data_message), 1);
                // getView can return null, and the toast is then shown with default colours.
                if (makeText.getView() != null) {
                    ((TextView) makeText.getView().findViewById(android.R.id.message)).setTextColor(Color.parseColor(str));
                    // The background colour comes from getStatusColor applied to arg.
                    makeText.getView().setBackgroundColor(tAppInvent.getStatusColor(i));
                }
                makeText.show();
                return;
        }
    }
}
