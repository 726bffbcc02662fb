package components;

import java.util.HashSet;
import java.util.Set;

/** A component in the dependency graph, with the nodes it depends on and the nodes depending on it. */
public final class ComponentNode {
    public final ComponentDescriptor descriptor;
    public final Set<ComponentNode> dependencies = new HashSet<>();
    public final Set<ComponentNode> dependents = new HashSet<>();

    public ComponentNode(ComponentDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
