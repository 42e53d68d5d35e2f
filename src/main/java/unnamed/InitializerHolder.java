package unnamed;

/**
 * Carries the dependencies a view model is initialised with, tagged by kind.
 */
public final class InitializerHolder {
    public final int kind;
    public final ViewModelDependencies dependencies;

    public InitializerHolder(int kind, ViewModelDependencies dependencies) {
        this.kind = kind;
        this.dependencies = dependencies;
    }
}
