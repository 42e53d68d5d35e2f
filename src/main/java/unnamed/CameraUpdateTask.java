/*
 * Runs one camera update of the controller, chosen by mode. Mode 0 rebinds the preview and
 * analysis use cases to the back camera and matches the preview surface, analyzer and lifecycle
 * state to the controller's state. Mode 1 clears the scheduled-update flag and then calls
 * updateCamera. Any other mode calls updateCamera directly.
 */
package unnamed;

import androidx.camera.core.CameraSelector;
import androidx.lifecycle.Lifecycle;

public final class CameraUpdateTask implements Runnable {
    public final int mode;
    public final BarcodeScannerController owner;

    public CameraUpdateTask(BarcodeScannerController scannerController, int mode) {
        this.mode = mode;
        owner = scannerController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BarcodeScannerController controller = this.owner;
                if (controller.cameraProvider != null) {
                    try {
                        controller.analyzing.set(false);
                        // Everything bound to the provider is released, then the use cases are
                        // bound again and brought to the controller's state.
                        controller.cameraProvider.unbindAll();
                        controller.initUseCases();

                        controller.camera = controller.cameraProvider.bindToLifecycle(controller, CameraSelector.DEFAULT_BACK_CAMERA, controller.previewUseCase, controller.imageAnalysis);
                        // Without a preview view, or in state 1, the preview gets no surface
                        // provider.
                        if (controller.previewView != null && controller.state != 1) {
                            controller.previewUseCase.setSurfaceProvider(controller.previewView.getSurfaceProvider());
                        } else {
                            controller.previewUseCase.setSurfaceProvider(null);
                        }
                        if (controller.imageAnalysis != null) {
                            // The analyzer is cleared first so a rebind never keeps an earlier
                            // one; only state 3 with an analyzer set attaches it again, running on
                            // the controller's executor.
                            controller.imageAnalysis.clearAnalyzer();
                            if (controller.state == 3 && controller.analyzer != null) {
                                controller.imageAnalysis.setAnalyzer(controller.executor, frame -> controller.analyze(frame, controller.analyzer));
                            }
                        }
                        // State 3 maps to RESUMED, 2 to STARTED, and anything else, such as 1, to
                        // CREATED.
                        Lifecycle.State state = controller.state == 3 ? Lifecycle.State.RESUMED : (controller.state == 2 ? Lifecycle.State.STARTED : Lifecycle.State.CREATED);

                        controller.registry.setCurrentState(state);
                        // For state 1 the provider was already set to null above; this clears it
                        // once more after the lifecycle state is applied.
                        if (controller.state == 1) {
                            controller.previewUseCase.setSurfaceProvider(null);
                        }
                    } catch (Exception exception) {
                        // binding failures leave the camera unbound
                    }
                }
                return;
            }
            case 1: {
                // Clearing the flag first means it is already false while updateCamera runs.
                this.owner.updateScheduled.set(false);
                this.owner.updateCamera();
                return;
            }
            default: {
                this.owner.updateCamera();
                return;
            }
        }
    }
}
