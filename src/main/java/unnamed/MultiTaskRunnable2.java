package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

/**
 * One Runnable for unrelated jobs. taskType picks the job and decides what first, second and third
 * hold, and each constructor fills them in its own order.
 */
public final class MultiTaskRunnable2 implements Runnable {
    public final int taskType;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Task 8, run by the default branch: second is the logger, third is the event and first is the
     * tag.
     */
    public MultiTaskRunnable2(Object eventLogger, Object event, String tag) {
        this.taskType = 8;
        this.second = eventLogger;
        this.third = event;
        this.first = tag;
    }

    public MultiTaskRunnable2(int i, Object obj, Object obj2, Object obj3) {
        this.taskType = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Task 1: the event goes into first, not third.
     */
    public MultiTaskRunnable2(Object scheduler, Object context, Object event) {
        this.taskType = 1;
        this.second = scheduler;
        this.third = context;
        this.first = event;
    }

    /**
     * The listener goes into second and the fragment state into third, the reverse of the argument
     * order.
     */
    public MultiTaskRunnable2(Object obj, androidx.fragment.app.FragmentActivity fragmentState, ResultListener listener, int i) {
        this.taskType = i;
        this.first = obj;
        this.third = fragmentState;
        this.second = listener;
    }

    public MultiTaskRunnable2(int i) {
        this.taskType = i;
    }

    /**
     * Task 6. It polls for the dialog result posted to the UI thread, so it must not run on that
     * thread or the loop never ends.
     */
    private final void runPrompt() {
        DialogResult2 yes = DialogResult2.YES;
        RegistrationManager registrationManager = (RegistrationManager) this.first;
        DocumentHandle documentHandle = (DocumentHandle) this.second;
        Activity activity = (Activity) this.third;
        try {
            if (InventApp.app.isRegistered()) {
                int ordinal = InventApp.app.getLicenseInfo().mode.ordinal();
                // a registered device may register again only for the models at ordinals 10 and 11
                if (ordinal != 10 && ordinal != 11) {
                    documentHandle.release();
                    InventApp.getConfig().showWarning(activity, 2131954347);
                    return;
                }
            }
            // On these three models, unless the serial id is 2 or 4, the cash-register
            // registration path is taken instead of license-key entry.
            int appSerialId = UiHelpers.getAppSerialId();
            if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Sunmi, DeviceModel.SunmiPortrait, DeviceModel.K2Pay) && !UiHelpers.containsInt(new int[]{2, 4}, appSerialId)) {
                documentHandle.setMessage(activity.getString(2131954375));
                if (RegistrationManager.ui.askConfirmation(activity, 2131954374, 2131954376, false) == yes) {
                    registrationManager.registerCashRegister(documentHandle, true);
                    registrationManager.checkRegistration();
                } else {
                    RegistrationManager.ui.showInfo(activity, 2131951742, 2131954349);
                }
            } else if (RegistrationManager.ui.askConfirmation(activity, 2131954374, 2131954376, false) == yes) {
                Activity activity2 = (Activity) this.third;
                String string = activity2.getString(2131954345);
                String string2 = activity.getString(2131954346);
                InputDialogTask inputDialogTask = new InputDialogTask(activity2, string, string2);
                activity2.runOnUiThread(inputDialogTask);
                // wait until the dialog on the UI thread has delivered a result
                while (true) {
                    synchronized (inputDialogTask) {
                        if (inputDialogTask.result != null) {
                            break;
                        }
                    }
                    ThreadUtil.sleep(100);
                }
                String readResult = InputDialogTask.readResult(inputDialogTask);
                // An empty entry shows a message. A key that does not parse is skipped without a
                // message.
                if (readResult.length() != 0) {
                    documentHandle.setMessage(activity.getString(2131954375));
                    String parseLicenseKey = RegistrationManager.parseLicenseKey(readResult);
                    if (parseLicenseKey != null) {
                        registrationManager.downloadAndImport(parseLicenseKey, documentHandle);
                        registrationManager.checkRegistration();
                    }
                } else {
                    RegistrationManager.ui.showInfo(activity, 2131951742, 2131954350);
                }
            } else {
                RegistrationManager.ui.showInfo(activity, 2131951742, 2131954349);
            }
        } catch (Throwable th) {
            // Any failure is shown to the user and still reaches the release below.
            InventApp.getConfig().showExceptionError(activity, 2131954344, th);
        }
        // Failures while releasing are ignored. The early return above releases the handle itself.
        try {
            documentHandle.release();
        } catch (Throwable unused) {
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskType = this.taskType;
        int i = 0;
        switch (taskType) {
            case 0:
                // Kind 0 would run the bulk-in worker loop of the FTDI D2xx USB driver (16 read slots,
                // "BulkIn::" log tag), reading the device into the driver's buffers; nothing starts it.
                return;
            case 1:
                // Kind 1 (scheduling a telemetry event on the Firebase transport: the event's backend
                // looked up, the event stored for upload under the store's guard) does nothing;
                // nothing starts it.
                return;
            case 2:
            case 3:
                // Kind 2 would hand a finished Play services task on to the next task of its queue; kind 3
                // would step an AppBarLayout fling (move the header by the scroller's offset and lift it
                // when the fling ends). Material 1.4.0's AppBarLayout flings by itself (its scroller and
                // offset are package-private), so nothing starts these kinds.
                return;
            case 4: {
                // androidx.core's font request reply: the callable runs here and the consumer gets
                // its result on the handler's thread.
                Object result = null;
                try {
                    result = ((java.util.concurrent.Callable) this.second).call();
                } catch (Exception e) {
                    // a failed call delivers null
                }
                // The result, possibly null, is delivered through the given handler.
                androidx.core.util.Consumer consumer = (androidx.core.util.Consumer) this.third;
                final Object reply = result;
                ((Handler) this.first).post(() -> consumer.accept(reply));
                return;
            }
            case 5:
                // initFinished is set and the progress is released on every path, including
                // failure.
                try {
                    ((TAppInvent) this.first).initialize((Activity) this.third, (ProgressListener) this.second);
                    ((TAppInvent) this.first).initialized = true;
                    ((TAppInvent) this.first).onInitialized((Activity) this.third);
                } catch (Throwable e) {
                    ((TAppInvent) this.first).initialized = false;
                    // On failure initialized stays false, and the error is shown and logged.
                    TAppInvent.notifier.showErrorWithException((Activity) this.third, R.string.error_app_start, e);
                    InventApp.logger.log(Level.SEVERE, "[InitializeRunnable]:", e);
                } finally {
                    ((TAppInvent) this.first).initFinished = true;
                    ((ProgressListener) this.second).release();
                }
                return;
            case 6:
                runPrompt();
                return;
            case 7: {
                ImagePreviewHolder holder = (ImagePreviewHolder) this.first;
                ((ImageView) holder.imageView).setImageBitmap((Bitmap) this.second);
                TextView view = (TextView) holder.sizeLabel;
                view.setVisibility(View.VISIBLE);
                Bitmap bitmap = (Bitmap) this.third;
                // The second bitmap is displayed, but the label shows the third one's size, e.g.
                // "640x480 px".
                view.setText(String.format("%dx%d px", Integer.valueOf(bitmap.getWidth()),
                        Integer.valueOf(bitmap.getHeight())));
                return;
            }
            // Task 8 and any unknown type.
            default:
                // Task 8 (sending ML Kit's telemetry, the system info of an image event, to the
                // Firebase transport) does nothing; nothing starts it.
                return;
        }
    }
}
