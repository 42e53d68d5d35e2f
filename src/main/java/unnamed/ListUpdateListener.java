package unnamed;

/**
 * Receives range updates of a list.
 */
public interface ListUpdateListener {
    /**
     * position is where the range starts; count is its length.
     */
    void onRangeRemoved(int position, int count);

    void onMoved(int fromPosition, int count);

    void onRangeInserted(int position, int count);

    void onRangeChanged(int position, int count, Object payload);
}
