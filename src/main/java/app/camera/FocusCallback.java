/*
 * Called once by finishFocus with the focus result; the timeout gives false.
 */
package app.camera;

public interface FocusCallback {
    void onFocusFinished(boolean success);
}
