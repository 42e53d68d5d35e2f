package unnamed;

/**
 * Identifies a telemetry context of the vision layer by the name of the library that logs
 * through it.
 */
public final class ImageOptions {
    public final String libraryName;

    public ImageOptions() {
        this("vision-common");
    }

    public ImageOptions(String libraryName) {
        this.libraryName = libraryName;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ImageOptions && this.libraryName.equals(((ImageOptions) obj).libraryName);
    }

    @Override
    public final int hashCode() {
        return this.libraryName.hashCode();
    }
}
