package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects what a ComponentInfo is made of: the class it provides, its dependencies and factory. */
public final class ComponentBuilder {
    public final Class providedInterface;
    public final List<ComponentDependency> dependencies = new ArrayList<>();
    public Transformer factory;

    public ComponentBuilder(Class providedInterface) {
        this.providedInterface = providedInterface;
    }

    /** A component may not depend on the class it provides. */
    public ComponentBuilder add(ComponentDependency dependency) {
        if (dependency.anInterface == this.providedInterface) {
            throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
        }
        this.dependencies.add(dependency);
        return this;
    }

    public ComponentInfo build() {
        if (this.factory == null) {
            throw new IllegalStateException("Missing required property: factory.");
        }
        return new ComponentInfo(this.providedInterface, Collections.unmodifiableList(new ArrayList<>(this.dependencies)), this.factory);
    }
}
