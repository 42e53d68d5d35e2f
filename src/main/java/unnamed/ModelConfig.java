package unnamed;

/** ML Kit component built by the registrar from the model settings it depends on. */
public final class ModelConfig {
    public final ModelSettings settings;

    public ModelConfig(ModelSettings settings) {
        this.settings = settings;
    }
}
