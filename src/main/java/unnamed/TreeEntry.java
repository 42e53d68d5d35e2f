package unnamed;

/** A row of a gastro-set tree (RowTree.entries): an element group (ItemTemplate) or one of its products (CartItemState). */
public interface TreeEntry {
}
