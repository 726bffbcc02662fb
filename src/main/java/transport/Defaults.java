/*
 * Holds one settings.Settings instance, created when the class is first loaded, for shared use.
 */
package transport;

public abstract class Defaults {
    public static final settings.Settings SETTINGS = new settings.Settings();
}
