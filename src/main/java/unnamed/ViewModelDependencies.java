package unnamed;

/**
 * What a screen's view model is built from; the factory hands it on unchanged.
 */
public interface ViewModelDependencies {
}
