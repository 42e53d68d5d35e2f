package unnamed;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.camera.view.PreviewView;

/**
 * Attach listener of the camera preview (kind 0): when the preview view is attached, the
 * controller records it and updates the camera on the main thread. The other kinds that R8 merged
 * here were appcompat and material lambdas (popups, touch exploration, scroll behaviours); the
 * libraries on the class path run their own, so they were removed.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int type;
    public final Object target;

    public AttachStateListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                BarcodeScannerController barcodeScannerController = (BarcodeScannerController) obj;
                // The preview is recorded only for a PreviewView. The camera task runs on the
                // executor for the controller's context in either case.
                if (view instanceof PreviewView) {
                    barcodeScannerController.previewView = (PreviewView) view;
                }
                CameraTask2 cameraTask = new CameraTask2(barcodeScannerController, 2);
                ContextCompat.getMainExecutor(barcodeScannerController.context).execute(cameraTask);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
