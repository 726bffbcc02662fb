package components;

import java.util.Set;

/**
 * A component that firebase-components can build (its Component): the classes it provides, its
 * kind (0 a single instance, else a member of a set) and the dependencies it requires.
 */
public final class ComponentDescriptor {
    public final Set provides;
    public final int kind;
    public final Set requirements;

    public ComponentDescriptor(Set provides, int kind, Set requirements) {
        this.provides = provides;
        this.kind = kind;
        this.requirements = requirements;
    }

    @Override
    public String toString() {
        return "Component<" + provides + ">{" + kind + ", deps=" + requirements + "}";
    }
}
