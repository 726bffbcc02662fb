package scanner;

import live.LiveDataMediator;

/** Stand-in for the mediator's source handler (DispatchTask 23): a source's new value becomes the mediator's. */
public final class MediatorHandler {
    private final LiveDataMediator mediator;

    public MediatorHandler(LiveDataMediator mediator, int kind) {
        this.mediator = mediator;
    }

    public void onChanged(Object value) {
        mediator.setValue(value);
    }
}
