package unnamed;

// The part of a bundled library (a byte-range copier) that ProfileInstallManager serves.
public interface ByteSlicer {
    byte[] copyRange(byte[] bytes, int start, int length);
}
