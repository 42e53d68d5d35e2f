package unnamed;

import java.util.List;

/**
 * Pages loaded at one end of the list (or a refresh of all of it), with the placeholder counts
 * before and after them and the load states of the source and of the mediator.
 */
public final class PageInsertEvent implements PageEvent {
    public final LoadType type;
    public final List pages;
    public final int leadingCount;
    public final int trailingCount;
    public final LoadStates sourceStates;
    public final LoadStates mediatorStates;

    public PageInsertEvent(LoadType type, List pages, int leadingCount, int trailingCount, LoadStates sourceStates, LoadStates mediatorStates) {
        this.type = type;
        this.pages = pages;
        this.leadingCount = leadingCount;
        this.trailingCount = trailingCount;
        this.sourceStates = sourceStates;
        this.mediatorStates = mediatorStates;
    }
}
