package unnamed;

import java.util.EnumSet;
import java.util.List;

/**
 * Source of customer pages for one search: the search text, the customer kinds (null for all)
 * and the customer ids to keep (null or empty for all). SuspendTask kind 1 reads one page of it.
 */
public final class ProviderResult {
    public final String search;
    public final EnumSet flags;
    public final List ids;

    public ProviderResult(String search, EnumSet flags, List ids, int unused) {
        this.search = search;
        this.flags = flags;
        this.ids = ids;
    }
}
