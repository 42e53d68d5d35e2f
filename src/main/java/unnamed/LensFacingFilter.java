package unnamed;

/**
 * Camera filter of a CameraSelector: keeps the cameras whose lens faces the given way (0 front,
 * 1 back).
 */
public final class LensFacingFilter {
    public final int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
