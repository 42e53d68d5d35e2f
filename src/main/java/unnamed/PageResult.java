package unnamed;

import java.util.List;

/**
 * A result with its kind. Kind 8, a server reply: payload is the reply row (resultType 1) or a
 * cursor over the pages of the reply (resultType 2). Kind 6, a page of a local list: items of the
 * page and totalCount of the whole list.
 */
public final class PageResult {
    public final int kind;
    public Object payload;
    public int resultType;
    public List items;
    public int totalCount;

    public PageResult(int kind) {
        this.kind = kind;
    }

    public PageResult(int totalCount, List items, int kind) {
        this.kind = kind;
        this.totalCount = totalCount;
        this.items = items;
    }

    /**
     * A page of a list read by offset (kind 6): previousKey and nextKey are the offsets of the
     * pages around it, null where there is none; totalCount stays unknown (-1).
     */
    public Integer previousKey;
    public Integer nextKey;

    public PageResult(List items, Integer previousKey, Integer nextKey, int itemsBefore, int itemsAfter) {
        this(-1, items, 6);
        this.previousKey = previousKey;
        this.nextKey = nextKey;
    }

    /** The cursor of a paged reply (resultType 2). */
    public ResultCursor asIterator() {
        return (ResultCursor) payload;
    }
}
