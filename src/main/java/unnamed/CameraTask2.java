package unnamed;

import android.os.Trace;

public final class CameraTask2 implements Runnable {
    public final int mode;
    public final BarcodeScannerController owner;

    public CameraTask2(BarcodeScannerController scannerController, int mode) {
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
                        ProcessCameraProvider provider = controller.cameraProvider;
                        provider.getClass();
                        Trace.beginSection(TraceNames.name("CX:unbindAll"));

                        try {
                            TraceHelper.init();
                            ProcessCameraProvider.unbindUseCases(provider, 0);
                            provider.registry.release();
                        } finally {
                            Trace.endSection();
                        }
                        controller.initUseCases();

                        controller.camera = controller.cameraProvider.bindToLifecycle(controller, CameraSelector.DEFAULT_FRONT, controller.previewUseCase, controller.imageAnalysis);
                        if (controller.previewView != null && controller.state != 1) {
                            controller.previewUseCase.setSurfaceProvider(controller.previewView.getSurfaceProvider());
                        } else {
                            controller.previewUseCase.setSurfaceProvider(null);
                        }
                        if (controller.imageAnalysis != null) {
                            controller.imageAnalysis.clearAnalyzer();
                            if (controller.state == 3 && controller.analyzer != null) {
                                controller.imageAnalysis.setAnalyzer(controller.executor, new AnalyzerWrapper(controller, 0));
                            }
                        }
                        LifecycleState state = controller.state == 3 ? LifecycleState.RESUMED : (controller.state == 2 ? LifecycleState.STARTED : LifecycleState.CREATED);

                        controller.lifecycle.enforceMainThread("setCurrentState");
                        controller.lifecycle.moveToState(state);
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
