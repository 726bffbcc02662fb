package transition;

/** Stand-in for androidx.fragment's special-effects operation (internal): the controller whose callback is told it is complete. */
public final class Owner {
    public static final class Controller {
        public Object callback;
    }

    public final Controller controller = new Controller();
}
