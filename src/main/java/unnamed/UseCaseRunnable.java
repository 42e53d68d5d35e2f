/*
 * Runs one of two camera jobs for its owner, chosen by kind. Kind 0 detaches the listed use cases.
 * It then either closes the camera, when nothing stays active, or rebuilds the capture session
 * around what remains. Every other kind attaches the listed use cases. The list and the owner are
 * fixed at construction.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UseCaseRunnable implements Runnable {
    public final UseCaseScreen owner;
    public final ArrayList useCases;
    /**
     * A value of 0 selects the detach path, and every other value selects attach.
     */
    public final int kind;

    public UseCaseRunnable(UseCaseScreen owner, ArrayList list, int i) {
        this.kind = i;
        this.owner = owner;
        this.useCases = list;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                UseCaseScreen owner = this.owner;
                ArrayList useCases = this.useCases;
                ArrayList detached = new ArrayList<>();
                int size = useCases.size();
                boolean canFinish = false;
                boolean previewRemoved = false;
                int index = 0;
                while (index < size) {
                    UseCaseInfo info = (UseCaseInfo) useCases.get(index);
                    index++;
                    // Only use cases the attach state reports as active are removed and logged;
                    // inactive ones are skipped.
                    if (owner.attachState.isUseCaseActive(info.name)) {
                        ((LinkedHashMap) owner.attachState.useCaseStates).remove(info.name);
                        detached.add(info.name);
                        // Removing a preview use case also clears the preview aspect ratio further
                        // on.
                        if (info.useCaseType == PreviewUseCase.class) {
                            previewRemoved = true;
                        }
                    }
                }
                // If nothing was detached, the camera and session are left untouched.
                if (!detached.isEmpty()) {
                    owner.debugLog("Use cases [" + TextUtils.join(", ", detached) + "] now DETACHED for camera", null);
                    if (previewRemoved) {
                        owner.cameraControl.previewControl.aspectRatio = null;
                    }
                    owner.refreshRepeatingUseCase();
                    // The session flag goes false when no active configs remain; otherwise the
                    // flags are recomputed.
                    if (owner.attachState.getActiveUseCaseConfigs().isEmpty()) {
                        owner.cameraControl.sessionFlags.setFlag(false);
                    } else {
                        owner.updateSessionFlags();
                    }
                    // With no active use cases left, the camera is shut down in this order: the
                    // use count is dropped, the session is reset, the control is deactivated and a
                    // fresh capture session object is made.
                    if (owner.attachState.getActiveUseCases().isEmpty()) {
                        owner.cameraControl.decrementUseCount();
                        owner.resetCaptureSession();
                        owner.cameraControl.setActive(false);
                        owner.captureSession = owner.newCaptureSession();
                        owner.debugLog("Closing camera.", null);
                        // The closing step depends on the state ordinal. For 3, no device may be
                        // open and the state is set to 3. For 5 to 7, any pending reopen is dealt
                        // with. For 8 and 9, the device is closed. Any other state only logs.
                        switch (StringUtil.ordinal(owner.state)) {
                            case 3:
                                Preconditions4.checkState(null, owner.cameraDevice == null);
                                owner.setState(3);
                                break;
                            case 5:
                            case 6:
                            case 7:
                                // The close can finish at once when a scheduled reopen was
                                // cancelled, or when a pending open request exists whose flag is
                                // still false.
                                if (!owner.stateCallback.cancelScheduledReopen()) {
                                    PendingRequest pending = (PendingRequest) owner.openTracker.pending;
                                    if (pending != null && !((AtomicBoolean) pending.second).get()) {
                                        canFinish = true;
                                    }
                                } else {
                                    canFinish = true;
                                }
                                owner.openTracker.reset();
                                owner.setState(5);
                                if (canFinish) {
                                    // finishClose runs only if there are no pending releases,
                                    // which checkState enforces.
                                    Preconditions4.checkState(null, owner.pendingReleases.isEmpty());
                                    owner.finishClose();
                                }
                                break;
                            case 8:
                            case 9:
                                owner.setState(5);
                                owner.closeCamera();
                                break;
                            default:
                                owner.debugLog("close() ignored due to being in state: ".concat(StringUtil.name(owner.state)), null);
                                break;
                        }
                    } else {
                        // If use cases remain, the new config is applied and the session is reset.
                        // It is reopened only when the state is 9.
                        owner.updateCaptureSessionConfig();
                        owner.resetCaptureSession();
                        if (owner.state == 9) {
                            owner.openCaptureSession();
                        }
                    }
                }
                return;
            }
            default: {
                UseCaseScreen owner = this.owner;
                ArrayList useCases = this.useCases;
                CameraControl2 cameraControl2 = owner.cameraControl;
                try {
                    owner.attachUseCases(useCases);
                } finally {
                    // The finally block decrements the use count even when attachUseCases throws.
                    cameraControl2.decrementUseCount();
                }
                return;
            }
        }
    }
}
