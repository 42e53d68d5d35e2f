package unnamed;

/**
 * A service a component needs: its class, how many instances (1 exactly one, 2 a set) and how it
 * is injected (0 directly, 1 as a provider, 2 deferred).
 */
public final class ComponentDependency {
    public final Class anInterface;
    public final int type;
    public final int injection;

    public ComponentDependency(int type, int injection, Class anInterface) {
        this.anInterface = anInterface;
        this.type = type;
        this.injection = injection;
    }

    @Override
    public String toString() {
        return "Dependency{anInterface=" + anInterface + ", type=" + type + ", injection=" + injection + "}";
    }
}
