package unnamed;

import java.util.List;

/**
 * A titled group of text lines, e.g. one changelog version with its entries; ItemListAdapter
 * type 0 shows the title above a nested list of the items.
 */
public final class ItemGroup {
    public final List items;
    public final String title;

    public ItemGroup(List items, String title) {
        this.items = items;
        this.title = title;
    }
}
