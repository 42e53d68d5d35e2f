/*
 * Builds a two-level tree from an OrderList of TemplateSpec entries. Each spec is copied with its
 * CloneStep children into a new TemplateSpec, which is wrapped in an ItemTemplate holding one
 * CartItemState per step. The tree's own list holds the templates, while entries holds the same
 * objects flattened, each template followed by its items. clone rebuilds both lists from cloned
 * templates, flatten returns only the items, and getVisibleEntries filters them by their check
 * flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowTree extends ServiceWrapper implements Cloneable {
    public OrderList source;
    public final ArrayList entries = new ArrayList<>();

    public RowTree(OrderList orderList, ReceiptItem2 receiptItem2) {
        super(29);
        this.source = orderList;
        for (int i = 0; i < ((ArrayList) orderList.delegate).size(); ++i) {
            TemplateSpec spec = (TemplateSpec) ((ArrayList) orderList.delegate).get(i);
            // The copy gets a fresh children wrapper, so adding steps to it leaves the source
            // spec's child list unchanged.
            TemplateSpec copy = new TemplateSpec();
            copy.typeCode = spec.typeCode;
            copy.label = spec.label;
            copy.sortOrder = spec.sortOrder;
            copy.altValue = spec.altValue;
            copy.flagS = spec.flagS;
            copy.flagT = spec.flagT;
            copy.flagU = spec.flagU;
            copy.children = new ServiceWrapper(29);
            ArrayList children = (ArrayList) spec.children.delegate;
            int childCount = children.size();
            int index = 0;
            while (index < childCount) {
                CloneStep child = (CloneStep) children.get(index);
                index++;
                ServiceWrapper serviceWrapper = copy.children;
                CloneStep step = new CloneStep();
                step.product = null;
                step.listOrdinal = child.listOrdinal;
                step.productId = child.productId;
                Product address = child.product;
                // a linked product's price replaces the stored one
                step.price = address != null ? address.price1 : child.price;
                step.isPriceFromProduct = child.isPriceFromProduct;
                step.quantity = child.quantity;
                // Each copied step points back to the new TemplateSpec copy, not the source spec.
                step.template = copy;
                step.productPrice = child.productPrice;
                step.isDefault = child.isDefault;
                step.product = address;
                serviceWrapper.addItem(step);
            }
            ItemTemplate clonedTemplate = new ItemTemplate(29);
            clonedTemplate.template = copy;
            // The template's back-reference is this tree; clone resets it to the new tree.
            clonedTemplate.tree = this;
            ServiceWrapper copiedChildren = copy.children;
            for (int j = 0; j < ((ArrayList) copiedChildren.delegate).size(); ++j) {
                CloneStep step = (CloneStep) ((ArrayList) copiedChildren.delegate).get(j);
                clonedTemplate.addItem(new CartItemState(step, clonedTemplate));
            }
            this.addItem(clonedTemplate);
            // entries keeps template-then-items order: specs with children a, b and c give [T1, a,
            // b, T2, c].
            this.entries.add(clonedTemplate);
            for (int j = 0; j < ((ArrayList) clonedTemplate.delegate).size(); ++j) {
                this.entries.add((TreeEntry) ((ArrayList) clonedTemplate.delegate).get(j));
            }
        }
    }

    @Override
    public RowTree clone() throws CloneNotSupportedException {
        // Built with the no-arg constructor rather than Object.clone, and source is shared with
        // this tree, not copied.
        RowTree rowTree = new RowTree();
        rowTree.source = this.source;
        ((ArrayList) rowTree.delegate).clear();
        rowTree.entries.clear();
        for (int i = 0; i < ((ArrayList) this.delegate).size(); ++i) {
            ItemTemplate clone = ((ItemTemplate) ((ArrayList) this.delegate).get(i)).clone();
            // Without this reset the cloned template would still refer back to the original tree.
            clone.tree = rowTree;
            rowTree.addItem(clone);
            rowTree.entries.add(clone);
            int j = 0;
            while (j < ((ArrayList) clone.delegate).size()) {
                rowTree.entries.add((TreeEntry) ((ArrayList) clone.delegate).get(j));
                ++j;
            }
        }
        return rowTree;
    }

    /**
     * Returns the CartItemStates of every template in order, leaving out the templates themselves.
     */
    public final ArrayList<CartItemState> flatten() {
        ArrayList<CartItemState> list = new ArrayList<CartItemState>();
        for (int i = 0; i < ((ArrayList) this.delegate).size(); ++i) {
            ServiceWrapper serviceWrapper = (ItemTemplate) ((ArrayList) this.delegate).get(i);
            for (int j = 0; j < ((ArrayList) serviceWrapper.delegate).size(); ++j) {
                list.add((CartItemState) ((ArrayList) serviceWrapper.delegate).get(j));
            }
        }
        return list;
    }

    public final OrderList getSource() {
        return this.source;
    }

    public final ArrayList<CartItemState> getVisibleEntries() {
        ArrayList<CartItemState> list = new ArrayList<CartItemState>();
        Iterator<CartItemState> iterator = this.flatten().iterator();
        while (iterator.hasNext()) {
            CartItemState shown = iterator.next();
            // An item is kept when checked with priceFlag set, or when unchecked with selected
            // set; a checked item without priceFlag is skipped.
            if (shown.checked ? !shown.priceFlag : !shown.selected) continue;
            list.add(shown);
        }
        return list;
    }

    @Override
    public ServiceWrapper copyList() throws CloneNotSupportedException {
        // Returns a RowTree through clone, so the list copy gets its own templates and entries.
        return this.clone();
    }

    /**
     * Creates an empty tree with no source; clone fills it in.
     */
    public RowTree() {
        super(29);
    }
}
