package unnamed;

// The part of the bundled component runtime (a component built around one dependency) that ProfileInstallManager reaches.
public final class ComponentHolder {
    public final Object dependency;

    public ComponentHolder(Object dependency) {
        this.dependency = dependency;
    }
}
