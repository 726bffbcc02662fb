package rfid;

import work.WorkDispatcher;

/** Stand-in for Firebase data transport WorkInitializer's critical section: schedules every active context. */
public final class RfidParams implements Runnable {
    private final WorkDispatcher dispatcher;

    public RfidParams(WorkDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        for (Runnable schedule : dispatcher.schedules) {
            schedule.run();
        }
    }
}
