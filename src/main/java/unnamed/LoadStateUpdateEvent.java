package unnamed;

/** New load states of the source and of the mediator, with no change of pages. */
public final class LoadStateUpdateEvent implements PageEvent {
    public final LoadStates sourceStates;
    public final LoadStates mediatorStates;

    public LoadStateUpdateEvent(LoadStates sourceStates, LoadStates mediatorStates) {
        this.sourceStates = sourceStates;
        this.mediatorStates = mediatorStates;
    }
}
