/*
 * Drives a camera reopen after an error timeout, and kind chooses the step. Kind 0 sets the owner
 * registry's AtomicBoolean. Only if the flag was clear, it posts a kind 1 task to the device
 * state's executor, so each flag queues at most one reopen check. Kind 1, like any kind other than
 * 0, reopens only when the device state is 8; in any other state it logs the state name and skips.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CameraTask implements Runnable {

    public final int kind;
    public final VariableRegistry owner;

    public CameraTask(int kind, VariableRegistry owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VariableRegistry registry = this.owner;
                // getAndSet(true) returns the old value, so any run after the flag is set does
                // nothing.
                if (!((AtomicBoolean) registry.second).getAndSet(true)) {
                    ((CameraDeviceState) ((ActionRunnable) registry.holder).owner).executor.execute(new CameraTask(1, registry));
                }

                return;
            case 1:
            default:
                VariableRegistry current = this.owner;

                int state = ((CameraDeviceState) ((ActionRunnable) current.holder).owner).cameraState;
                ActionRunnable holder = (ActionRunnable) current.holder;
                if (state != 8) {
                    CameraDeviceState fragment = (CameraDeviceState) holder.owner;
                    fragment.log("Camera skip reopen at state: ".concat(CameraDeviceState.stateName(fragment.cameraState)), (Throwable) null);
                } else {
                    ((CameraDeviceState) holder.owner).log("Camera onError timeout, reopen it.", (Throwable) null);
                    ((CameraDeviceState) ((ActionRunnable) current.holder).owner).setState(7);
                    ((CameraDeviceState) ((ActionRunnable) current.holder).owner).stateHandler.trigger();
                }
        }

    }
}
