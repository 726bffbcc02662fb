package components;

/**
 * One dependency of a component (firebase-components' Dependency): the class it needs, its type
 * (2 a set of providers, else one) and its kind (0 direct, else through a provider).
 */
public final class DependencyRequirement {
    public final Class<?> dependencyClass;
    public final int type;
    public final int kind;

    public DependencyRequirement(Class<?> dependencyClass, int type, int kind) {
        this.dependencyClass = dependencyClass;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Dependency{anInterface=" + dependencyClass + ", type=" + type + ", injection=" + kind + "}";
    }
}
