/*
 * When a frame result arrives, detaches and releases a surface texture and its surface, then
 * lowers the gateway's count of active surfaces so the gateway can release itself once idle.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaser implements Consumer2 {
   public final Gateway gateway;
   public final SurfaceTexture surfaceTexture;
   public final Surface surface;

   public SurfaceReleaser(Gateway gateway, SurfaceTexture surfaceTexture, Surface surface) {
      this.gateway = gateway;
      this.surfaceTexture = surfaceTexture;
      this.surface = surface;
   }

   @Override // unnamed.Consumer2
   public final void accept(Object obj) {
      FrameResult result = (FrameResult) obj;
      SurfaceTexture surfaceTexture = this.surfaceTexture;
      // Removing the frame listener before release stops further frame callbacks.
      surfaceTexture.setOnFrameAvailableListener(null);
      surfaceTexture.release();
      this.surface.release();
      Gateway gateway = this.gateway;
      // One decrement per released surface, checked right after by releaseIfIdle.
      gateway.activeSurfaces--;
      gateway.releaseIfIdle();
   }
}
