package unnamed;

/** The detection part of a telemetry event (options, formats, image info), as built. */
public final class MetadataWrapper {
    public final MultiStateHolder values;

    public MetadataWrapper(MultiStateHolder values) {
        this.values = values;
    }
}
