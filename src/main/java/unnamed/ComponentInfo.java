package unnamed;

import java.util.List;

/** A registered component: the class it provides, the services it needs and the factory making it. */
public final class ComponentInfo {
    public final Class providedInterface;
    public final List<ComponentDependency> dependencies;
    public final Transformer factory;

    public ComponentInfo(Class providedInterface, List<ComponentDependency> dependencies, Transformer factory) {
        this.providedInterface = providedInterface;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static ComponentBuilder builder(Class providedInterface) {
        return new ComponentBuilder(providedInterface);
    }
}
