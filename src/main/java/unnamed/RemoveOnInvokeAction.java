/*
 * Load-state listener that skips the first snapshot, then on a later snapshot whose source refresh
 * is not loading calls PagedListHolder.finish and unregisters itself; other snapshots keep it
 * registered.
 */
package unnamed;

import kotlin.Unit;

public final class RemoveOnInvokeAction implements Invocable {
    public final PagedListHolder pagedList;
    public boolean first;

    public RemoveOnInvokeAction(PagedListHolder pagedList) {
        this.pagedList = pagedList;
        this.first = true;
    }

    @Override
    public final Object invoke(Object value) {
        LoadStatesSnapshot states = (LoadStatesSnapshot) value;
        if (this.first) {
            this.first = false;
        } else if (states.source.refresh instanceof LoadStateNotLoading) {
            PagedListHolder pagedList = this.pagedList;
            PagedListHolder.finish(pagedList);
            pagedList.removeListener(this);
        }
        return Unit.INSTANCE;
    }
}
