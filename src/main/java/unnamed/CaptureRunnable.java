package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

/**
 * Captures the arguments of a buffer-lost event so it can be delivered later to host's
 * callback, on whichever thread runs this.
 */
public final class CaptureRunnable implements Runnable {
   public final CameraCallbackHolder host;
   public final CameraCaptureSession session;
   public final CaptureRequest request;
   public final Surface surface;
   public final long timestamp;

   public CaptureRunnable(CameraCallbackHolder host, CameraCaptureSession session, CaptureRequest request, Surface surface, long timestamp) {
      this.host = host;
      this.session = session;
      this.request = request;
      this.surface = surface;
      this.timestamp = timestamp;
   }

   @Override
   public void run() {
      // The cast requires host.callback to be a CameraCaptureSession.CaptureCallback.
      ((CameraCaptureSession.CaptureCallback)this.host.callback).onCaptureBufferLost(this.session, this.request, this.surface, this.timestamp);
   }
}
