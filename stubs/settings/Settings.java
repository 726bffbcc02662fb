package settings;

/** Stand-in for the Firebase data transport settings object that transport.Defaults holds; no member of it is called. */
public final class Settings {
}
