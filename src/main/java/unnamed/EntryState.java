package unnamed;

/**
 * Stands in for the seek controller of a seekable transition (androidx.transition 1.5; 1.4.1 cannot
 * seek): the transition being sought, the play time reached, and the action that puts the
 * views back to their start state when the seek is undone.
 */
public final class EntryState {
    public AbstractEntry timeline;
    public long currentIndex;
    public DeferredActionTask pendingAction;

    public EntryState(AbstractEntry timeline) {
        this.timeline = timeline;
    }
}
