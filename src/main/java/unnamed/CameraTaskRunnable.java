/*
 * Carries one deferred action for a CameraFragment, chosen by the action code given at
 * construction, so a caller can post it to a thread or executor. Code 0 starts scanning, and code
 * 1 reloads the fragment's scanEnabled flag from the application database. Any other code asks the
 * barcode scanner controller, through the main executor, to run a camera update when the preview
 * stream is idle.
 */
package unnamed;

import androidx.camera.view.PreviewView;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.CameraFragment;

public final class CameraTaskRunnable implements Runnable {
    public final int action;
    public final CameraFragment fragment;
    public CameraTaskRunnable(CameraFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                this.fragment.startScan();
                break;
            }
            case 1: {
                try {
                    // A stored "0" enables scanning, any other stored value disables it, and no
                    // stored value enables it; on a read error the flag keeps its previous value.
                    String value = ((TAppInvent)InventApp.app).database.readValue("", "");
                    if (value != null) {
                        this.fragment.scanEnabled = value.equals("0");
                    } else {
                        this.fragment.scanEnabled = true;
                    }
                } catch (DataException2 ex) {
                    InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
                break;
            }
            default:
                PreviewView pv = this.fragment.previewView;
                // Only an IDLE preview stream triggers the update; a null previewView or a missing
                // controller instance does nothing.
                if (pv != null && pv.getPreviewStreamState().getValue() == PreviewView.StreamState.IDLE) {
                    BarcodeScannerController controller = BarcodeScannerController.instance;
                    if (controller != null) {
                        CameraUpdateTask cameraTask = new CameraUpdateTask(controller,0);
                        // Posted to the main thread executor of the controller's context, so the
                        // update runs on the main thread whatever thread runs this task.
                        androidx.core.content.ContextCompat.getMainExecutor(controller.context).execute(cameraTask);
                    }
                }
        }
    }
}
