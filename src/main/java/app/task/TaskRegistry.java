package app.task;

/** The shared registry that SetupRegistrar registers its entry with when it is loaded. */
public final class TaskRegistry {
    public static final TaskRegistry instance = new TaskRegistry();

    public final RegistrationHandler handlers = new RegistrationHandler();
}
