package unnamed;

/**
 * A TextureView preview's surface state (DispatchTask default kind): the surface future and the
 * callback in use now, and the frames waiting to be flushed before a surface is released.
 */
public final class TextureHolder {
    public FrameFlusher pendingRelease;
    public Object currentSurface;
    public Object currentCallback;
}
