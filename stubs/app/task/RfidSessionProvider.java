package app.task;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Stand-in for a library provider found by key (unidentified; app.task.DispatchRunnable task 1,
 * app.tasks.DispatchTask 8 and 9): its key, the live data observed through it and its info.
 */
public interface RfidSessionProvider {
    /** The provider's state: callbacks and observers of it. */
    interface Info {
        void addStateCallback(StateCallback callback);

        void removeObserver(Observer observer);
    }

    String getKey();

    LiveData getData();

    Info getInfo();
}
