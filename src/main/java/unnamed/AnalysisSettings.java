package unnamed;

/** Configuration of an image analysis use case: its immutable set of options. */
public final class AnalysisSettings {
    public final ImmutableMap options;

    public AnalysisSettings(ImmutableMap options) {
        this.options = options;
    }
}
