/*
 * Turns system camera availability callbacks into tasks on a sequential executor until markClosed
 * is called. Each callback reads closed and posts its task under one lock, so once markClosed
 * returns, no new task is posted.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class ExecutorAvailabilityCallback extends CameraManager.AvailabilityCallback {
  public final SequentialExecutor executor;

  /**
   * Makes markClosed wait for a callback that is posting a task.
   */
  public final Object lock = new Object();

  public final CameraAvailabilityCallback callback;

  public boolean closed = false;

  public ExecutorAvailabilityCallback(SequentialExecutor executor, CameraAvailabilityCallback callback) {
    this.executor = executor;
    this.callback = callback;
  }

  /**
   * Does not withdraw tasks already handed to the executor.
   */
  public final void markClosed() {
    synchronized (lock) {
      closed = true;
    }
  }

  @Override
  public final void onCameraAccessPrioritiesChanged() {
    synchronized (lock) {
      if (!closed)
        executor.execute(new ControlRunnable(5, this));
    }
  }

  @Override
  public final void onCameraAvailable(String cameraId) {
    // AvailabilityRunnable gets 0 for an available camera; onCameraUnavailable passes 1.
    synchronized (lock) {
      if (!closed)
        executor.execute(new AvailabilityRunnable(this, cameraId, 0));
    }
  }

  @Override
  public final void onCameraUnavailable(String cameraId) {
    synchronized (lock) {
      if (!closed)
        executor.execute(new AvailabilityRunnable(this, cameraId, 1));
    }
  }
}
