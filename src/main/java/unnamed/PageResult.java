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

    /** The cursor of a paged reply (resultType 2). */
    public ResultCursor asIterator() {
        return (ResultCursor) payload;
    }
}
