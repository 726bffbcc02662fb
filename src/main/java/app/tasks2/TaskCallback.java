/*
 * Receives a numeric result with serializable data, and a separate completion notice.
 */
package app.tasks2;

import java.io.Serializable;

public interface TaskCallback {
    void onResult(int result, Serializable data);

    void onFinished();
}
