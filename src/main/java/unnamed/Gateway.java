package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A surface processor of the camera: it hands input surfaces (preview and capture textures) to
 * the camera, keeps the output surfaces (surfaces, by request) and counts the input surfaces
 * still in use (activeSurfaces). Once closed it is released as soon as none is in use. enabled
 * tells whether the processor is in use at all.
 */
public class Gateway implements SurfaceTexture.OnFrameAvailableListener {
    public volatile boolean closed;
    public boolean enabled = true;
    public int pending;
    public int activeSurfaces;
    public final SurfaceState state = new SurfaceState();
    public Executor executor;
    public Handler handler;
    public SurfaceTexture previewTexture;
    public SurfaceTexture captureTexture;
    public final Map<Object, Surface> surfaces = new LinkedHashMap<>();

    /** A new capture frame: it is taken into the texture so the next one can come. */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.closed) {
            return;
        }
        try {
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            Logger3.warn("Gateway", "Frame update failed: " + e.getMessage());
        }
    }

    public void releaseIfIdle() {
        if (this.closed && this.activeSurfaces == 0) {
            release();
        }
    }

    /** Frees the output surfaces and the state; the input textures are freed by their releasers. */
    public void release() {
        for (Surface surface : this.surfaces.values()) {
            surface.release();
        }
        this.surfaces.clear();
        this.state.release();
    }
}
