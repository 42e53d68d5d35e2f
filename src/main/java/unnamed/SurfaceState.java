package unnamed;

import android.view.Surface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The rendering state of a surface processor (Gateway): it lives on one thread (thread) while
 * flag is set, owns the input textures of the preview and the capture stream, and the output
 * surfaces registered to it.
 */
public final class SurfaceState {
    public final AtomicBoolean flag = new AtomicBoolean(false);
    public Thread thread;
    public int previewTextureId;
    public int captureTextureId;
    public final ArrayList<Surface> outputs = new ArrayList<>();

    public void register(Surface surface) {
        if (surface != null && !this.outputs.contains(surface)) {
            this.outputs.add(surface);
        }
    }

    public void unregister(Surface surface) {
        this.outputs.remove(surface);
    }

    public void release() {
        this.outputs.clear();
        this.flag.set(false);
        this.thread = null;
    }
}
