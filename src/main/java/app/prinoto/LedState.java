/*
 * LED states; DISABLE's ordinal, 0, is written as the UV LED brightness.
 */
package app.prinoto;

public enum LedState {
    DISABLE,
    ENABLE
}
