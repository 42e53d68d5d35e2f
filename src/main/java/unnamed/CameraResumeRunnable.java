/*
 * Runnable that, unless its DocumentViewModel is paused, pushes CAMERA_RESUME to both the
 * cameraEvents and resumeEvents LiveData; kind is stored, but every value takes the default
 * branch.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
public final class CameraResumeRunnable implements Runnable {

    public final int kind;
    public final DocumentViewModel owner;


    public CameraResumeRunnable(DocumentViewModel owner, int arg) {
        this.kind = arg;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 would pass on a CameraX camera state; nothing of the app builds it.
            default -> {
                DocumentViewModel model = owner;
                // MutableLiveData.setValue must be called on the main thread, so this runnable has
                // to run there.
                if (!model.paused) {
                    model.cameraEvents.setValue(CameraEvent.CAMERA_RESUME);
                    model = owner;
                    MutableLiveData events = model.resumeEvents;
                    CameraEvent event = CameraEvent.CAMERA_RESUME;
                    events.setValue(event);
                }
            }
        }
    }
}
