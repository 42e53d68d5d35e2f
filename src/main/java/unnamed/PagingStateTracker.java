/*
 * Folds a stream of paging events into one snapshot of loaded pages and load states, which
 * buildUpdates replays as a single event. applyEvent keeps the pages in a deque, with firstIndex
 * and pageOffset holding the placeholder counts before and after them. It merges source load
 * states into dataEvents and mediator states into loadState. Any applied event marks the tracker
 * dirty, and until then buildUpdates returns an empty list. Nothing here clears dirty, so every
 * later call rebuilds the full snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PagingStateTracker {

    /**
     * Placeholders before the first held page, from leadingCount or a prepend drop's
     * placeholdersRemaining.
     */
    public int firstIndex;

    /**
     * Placeholders after the last held page, from trailingCount or a non-prepend drop's
     * placeholdersRemaining.
     */
    public int pageOffset;

    public final LoadStateCollection dataEvents = new LoadStateCollection();

    public LoadStates loadState;

    /**
     * Pages in list order: prepends go to the front, appends to the back.
     */
    public final java.util.ArrayDeque items = new java.util.ArrayDeque();

    public boolean dirty;

    public final void applyEvent(PageEvent event) {
        this.dirty = true;
        boolean z = event instanceof PageInsertEvent;

        LoadStateCollection cacheTracker = this.dataEvents;

        if (z) {
            PageInsertEvent pageEvent = (PageInsertEvent) event;
            cacheTracker.applyStates(pageEvent.sourceStates);
            this.loadState = pageEvent.mediatorStates;
            // Ordinal 0 clears and replaces every page and both counts, 1 prepends and updates
            // only the leading count, and 2 appends and updates only the trailing count.
            switch (pageEvent.type.ordinal()) {
                case 0:
                    this.items.clear();
                    this.pageOffset = pageEvent.trailingCount;
                    this.firstIndex = pageEvent.leadingCount;
                    this.items.addAll(pageEvent.pages);
                    return;

                case 1:
                    this.firstIndex = pageEvent.leadingCount;
                    List pages = pageEvent.pages;

                    int end = pages.size() - 1;

                    // Walk the pages backwards so prepending keeps their order
                    IntStepIterator objIter = (IntStepIterator) new IntStepRange( end, 0, -1).iterator();


                    // For pages [A, B, C] the range yields 2, 1, 0, so C, then B, then A go to the
                    // front, leaving A, B, C in order ahead of the older pages.
                    while (objIter.hasNextValue) {
                        int index = objIter.nextInt();
                        this.items.addFirst(pages.get(index));

                    }
                    return;
                case 2:
                    this.pageOffset = pageEvent.trailingCount;
                    List pageList = pageEvent.pages;
                    this.items.addAll(pageList);
                    return;
                default:
                    return;
            }
        } else {
            if (event instanceof PageDropEvent) {
                PageDropEvent dropEvent = (PageDropEvent) event;
                // The dropped side's source state is reset to not-loading.
                cacheTracker.update(dropEvent.type, LoadStateNotLoading.DEFAULT);
                // The dropped pages leave placeholders at their end of the list.
                int pageCount = dropEvent.maxPageOffset - dropEvent.minPageOffset + 1;
                // For example, offsets 1 to 3 count three pages; a prepend drop removes them from
                // the front and sets the leading count, any other type removes them from the back
                // and sets the trailing count, and removing from an empty deque throws.
                if (dropEvent.type == LoadType.PREPEND) {
                    this.firstIndex = dropEvent.placeholdersRemaining;
                    for (int i = 0; i < pageCount; i++) {
                        this.items.removeFirst();
                    }
                } else {
                    this.pageOffset = dropEvent.placeholdersRemaining;
                    for (int i = 0; i < pageCount; i++) {
                        this.items.removeLast();
                    }
                }
            } else {
                // Any other event kind changes nothing beyond the dirty flag set above.
                if (event instanceof LoadStateUpdateEvent) {
                    LoadStateUpdateEvent loadStateEvent = (LoadStateUpdateEvent) event;
                    cacheTracker.applyStates(loadStateEvent.sourceStates);
                    this.loadState = loadStateEvent.mediatorStates;
                }
            }
        }
    }

    public final List buildUpdates() {
        if (!this.dirty) {
            return EmptyListHolder.INSTANCE;
        }
        List update = new ArrayList<>();
        LoadStates activeLoadStates = this.dataEvents.snapshot();
        java.util.ArrayDeque updatedItems = this.items;
        // A snapshot holding pages is replayed as one REFRESH insert carrying both counts and all
        // states; with no pages, only the load states are sent.
        if (!updatedItems.isEmpty()) {
            update.add(new PageInsertEvent(LoadType.REFRESH, ListConversions.toList(updatedItems), this.firstIndex, this.pageOffset, activeLoadStates, this.loadState));
        } else {
            update.add(new LoadStateUpdateEvent(activeLoadStates, this.loadState));
        }
        return update;
    }
}
