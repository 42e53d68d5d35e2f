/*
 * Carries one sequence-completed event and, when run, passes the session, sequence id and last
 * frame number to onCaptureSequenceCompleted. callback.delegate must be a
 * CameraCaptureSession.CaptureCallback, or the cast throws.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class SequenceCompletedRunnable implements Runnable {
   public final CameraCallbackHolder callback;
   public final CameraCaptureSession session;
   public final int sequenceId;
   public final long lastFrameNumber;

   public SequenceCompletedRunnable(
      CameraCallbackHolder callback, CameraCaptureSession session, int sequenceId, long lastFrameNumber
   ) {
      this.callback = callback;
      this.session = session;
      this.sequenceId = sequenceId;
      this.lastFrameNumber = lastFrameNumber;
   }

   @Override
   public final void run() {
      ((CameraCaptureSession.CaptureCallback)this.callback.delegate)
         .onCaptureSequenceCompleted(this.session, this.sequenceId, this.lastFrameNumber);
   }
}
