package runnables;

import scheduling.DefaultScheduler;
import transport.EventInternal;
import transport.TransportContext;

/** Stand-in for the task that Firebase data transport's DefaultScheduler runs on its executor: persists the event under its context. */
public final class ScheduleRunnable implements Runnable {
    private final DefaultScheduler scheduler;
    private final TransportContext context;
    private final EventInternal event;

    public ScheduleRunnable(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override
    public void run() {
        scheduler.persist(context, event);
    }
}
