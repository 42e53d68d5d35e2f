package unnamed;

import java.util.ArrayList;

/**
 * One element of a gastro set inside a RowTree: its TemplateSpec and the CartItemStates of the
 * products it offers (the list held in delegate).
 */
public final class ItemTemplate extends ServiceWrapper implements TreeEntry, Cloneable {
    public TemplateSpec template;
    public RowTree tree;

    public ItemTemplate(int kind) {
        super(kind);
    }

    /** Copies the group with copies of its states, each pointing at the copy. */
    @Override
    public ItemTemplate clone() throws CloneNotSupportedException {
        ItemTemplate copy = new ItemTemplate(29);
        copy.template = this.template;
        copy.tree = this.tree;
        for (Object entry : (ArrayList) this.delegate) {
            CartItemState state = ((CartItemState) entry).copyState();
            state.group = copy;
            copy.addItem(state);
        }
        return copy;
    }
}
