package connection;

/** Stand-in for Play services' sign-out callback (obfuscated in the served library): its connection. */
public final class SignOutCallback {
    public final Object connection;

    public SignOutCallback(Object connection) {
        this.connection = connection;
    }
}
