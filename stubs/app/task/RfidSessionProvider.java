package app.task;

import androidx.lifecycle.LiveData;

/**
 * Stand-in for a library provider found by key (unidentified; app.task.DispatchRunnable task 1):
 * its key and the live data observed through it.
 */
public interface RfidSessionProvider {
    String getKey();

    LiveData getData();
}
