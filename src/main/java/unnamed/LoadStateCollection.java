/*
 * Keeps one mutable load state for each LoadType, each starting at LoadStateNotLoading.incomplete:
 * applyStates replaces all three, update replaces one, and snapshot copies the current three into
 * a new LoadStates.
 */
package unnamed;

/** The current load state of each LoadType, changed one at a time or all at once. */
public final class LoadStateCollection {
    public BaseFlag refresh = LoadStateNotLoading.incomplete;
    public BaseFlag prepend = LoadStateNotLoading.incomplete;
    public BaseFlag append = LoadStateNotLoading.incomplete;

    public final void applyStates(LoadStates states) {
        this.refresh = states.refresh;
        this.prepend = states.prepend;
        this.append = states.append;
    }

    public final void update(LoadType type, BaseFlag state) {
        switch (type) {
            case REFRESH:
                this.refresh = state;
                return;
            case PREPEND:
                this.prepend = state;
                return;
            // APPEND, the only constant left, lands here; a null type throws on the switch.
            default:
                this.append = state;
                return;
        }
    }

    public final LoadStates snapshot() {
        return new LoadStates(this.refresh, this.prepend, this.append);
    }
}
