package unnamed;

/** Release callback of a texture-view preview; owner is the preview implementation. */
public final class SurfaceReleaseCallback {
    public Owner owner;

    /** The preview implementation: its surface request still waiting for a surface. */
    public static class Owner {
        public Object pendingRequest;
    }
}
