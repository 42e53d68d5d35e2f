package unnamed;

/** The timing part of a detection telemetry event, as built from its builder. */
public final class MultiStateWrapper {
    public final MultiStateHolder values;

    public MultiStateWrapper(MultiStateHolder values) {
        this.values = values;
    }
}
