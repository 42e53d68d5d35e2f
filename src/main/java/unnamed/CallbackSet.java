package unnamed;

/** Callbacks of a doOnEach stream stage. */
public final class CallbackSet {
    public Object onNextAction;
    public Object onErrorAction;
    public Object onCompleteAction;
}
