package app.task;

import androidx.lifecycle.Observer;

import scanner.MediatorHandler;

/** Stand-in for the lifecycle Observer lambda that hands a source's values to the mediator's handler (DispatchTask 23). */
public final class ForwardingObserver implements Observer<Object> {
    private final MediatorHandler handler;

    public ForwardingObserver(MediatorHandler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object value) {
        handler.onChanged(value);
    }
}
