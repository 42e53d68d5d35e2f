package unnamed;

/** Pages dropped at one end of the list, leaving placeholdersRemaining placeholders there. */
public final class PageDropEvent implements PageEvent {
    public final LoadType type;
    public final int minPageOffset;
    public final int maxPageOffset;
    public final int placeholdersRemaining;

    public PageDropEvent(LoadType type, int minPageOffset, int maxPageOffset, int placeholdersRemaining) {
        this.type = type;
        this.minPageOffset = minPageOffset;
        this.maxPageOffset = maxPageOffset;
        this.placeholdersRemaining = placeholdersRemaining;
    }
}
