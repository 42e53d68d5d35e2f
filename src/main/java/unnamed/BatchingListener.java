/*
 * Coalesces list-update notifications before they reach the downstream listener. At most one
 * remove, move or range change is held in the pending fields, with type 0 for none, 1 for remove,
 * 2 for move and 3 for change. A new event either widens the held one or flushes it and takes its
 * place. Inserts are never held: they flush and go straight through, so downstream sees events in
 * arrival order. The last held event stays until flushPending is called or another event arrives,
 * so callers must flush when a burst of updates ends.
 */
package unnamed;

public final class BatchingListener implements ListUpdateListener {
    public final ListUpdateListener downstream;
    public int pendingType = 0;
    public int pendingStart = -1;
    public int pendingCount = -1;
    public Object pendingPayload = null;

    public BatchingListener(ListUpdateListener listUpdateListener) {
        this.downstream = listUpdateListener;
    }

    @Override
    public final void onMoved(int position, int count) {
        // A move never merges with another; any pending move is flushed first.
        flushPending();
        this.pendingStart = position;
        this.pendingCount = count;
        this.pendingType = 2;
    }

    /**
     * Replays the held event downstream and resets the type to 0; start and count keep their old
     * values but are ignored while the type is 0. With nothing held it does nothing.
     */
    public final void flushPending() {
        int type = this.pendingType;
        if (type == 0) {
            return;
        }
        ListUpdateListener listUpdateListener = this.downstream;
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    listUpdateListener.onRangeChanged(this.pendingStart,
                            this.pendingCount, this.pendingPayload);
                }
            } else {
                listUpdateListener.onMoved(this.pendingStart, this.pendingCount);
            }
        } else {
            listUpdateListener.onRangeRemoved(this.pendingStart,
                    this.pendingCount);
        }
        this.pendingPayload = null;
        this.pendingType = 0;
    }

    @Override
    public final void onRangeChanged(int position, int count, Object payload) {
        if (this.pendingType != 3) {
            flushPending();
            this.pendingStart = position;
            this.pendingCount = count;
            this.pendingPayload = payload;
            this.pendingType = 3;
            return;
        }
        // end is one past the last changed position. Ranges merge when they overlap or touch and
        // the payload is the same object, compared by reference. Example: held 5 count 3 gives end
        // 8; a change at 8 count 2 merges into 5 count 5.
        int start = this.pendingStart;
        int end = this.pendingCount + start;
        if (position > end || position + count < start
                || this.pendingPayload != payload) {
            flushPending();
            this.pendingStart = position;
            this.pendingCount = count;
            this.pendingPayload = payload;
            this.pendingType = 3;
            return;
        }
        int min = Math.min(position, start);
        this.pendingStart = min;
        this.pendingCount = Math.max(end, position + count) - min;
    }

    @Override
    public final void onRangeInserted(int position, int count) {
        flushPending();
        this.downstream.onRangeInserted(position, count);
    }

    @Override
    public final void onRangeRemoved(int position, int count) {
        // A remove at exactly the pending start extends the batch. Example:
        // remove 10 count 2, then 10 count 3, gives 10 count 5.
        if (this.pendingType != 1 || position < this.pendingStart) {
            flushPending();
            this.pendingStart = position;
            this.pendingCount = count;
            this.pendingType = 1;
            return;
        }
        if (position == this.pendingStart) {
            this.pendingCount = this.pendingCount + count;
            this.pendingStart = Math.min(position, this.pendingStart);
            return;
        }
        flushPending();
        this.pendingStart = position;
        this.pendingCount = count;
        this.pendingType = 1;
    }
}
