package unnamed;

/** The ML Kit component that tells where and how detection models are kept; looked up by its type. */
public class ModelSettings {
}
