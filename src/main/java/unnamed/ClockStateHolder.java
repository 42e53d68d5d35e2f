/*
 * Holds flash state for a camera control. It records whether the camera reports a flash unit and
 * keeps an Integer LiveData that starts at 0. The constructor registers a FlashModeCaptureCallback
 * that holds this holder, and updateValue writes LiveData from any thread.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
public final class ClockStateHolder {
    public final CameraControl2 lifecycle;
    public final SequentialExecutor viewModel;
    public final boolean enabled;
    public final MutableLiveData hourState;
    public boolean expanded;
    public boolean pending;
    public SettableFutureHandle listener;

    public ClockStateHolder(CameraControl2 control, CameraCharacteristicsWrapper characteristics, SequentialExecutor owner) {
        this.lifecycle = control;
        this.viewModel = owner;
        // Boolean.TRUE.equals treats a missing (null) characteristic as no flash.
        this.enabled = Boolean.TRUE.equals(characteristics.get(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE));
        this.hourState = new MutableLiveData(Integer.valueOf(0));
        control.addCallback(new FlashModeCaptureCallback(this));
    }

    // Sets the value directly on the main thread, otherwise posts it.
    public static void updateValue(MutableLiveData observable, Integer value) {
        // setValue is only allowed on the main thread; elsewhere postValue queues the update, so
        // observers see it later, and of several quick posts only the last may be delivered.
        if(android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            observable.setValue(value);
            return;
        }
        observable.postValue(value);
    }
}
