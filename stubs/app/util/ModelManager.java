package app.util;

/** Stand-in for ML Kit's model manager (not served): the name of the model it loads. */
public final class ModelManager {
    private final String name;

    public ModelManager(String name) {
        this.name = name;
    }

    public String modelName() {
        return name;
    }
}
