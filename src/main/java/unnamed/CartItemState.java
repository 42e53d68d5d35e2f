/*
 * Holds the state of one item inside an ItemTemplate group: its price values, a selection flag and
 * ordering numbers. The constructor derives them from a CloneStep. applyPrice and selectExclusive
 * then change the selection, and selecting one item deselects its siblings unless the group
 * template's flagT is set.
 */
package unnamed;

import java.util.ArrayList;

public final class CartItemState implements TreeEntry, Cloneable {
    public boolean checked;
    public boolean priceFlag;
    public int priority;
    public final CloneStep productRef;
    public String uuid;
    public ItemTemplate group;
    public Decimal price;
    public Decimal basePrice;
    public Decimal activePrice;
    public Decimal pendingPrice;
    public boolean selected;
    public int quantityStep;
    public int sortOrder;
    public int receiptItemId;
    public String displayName;
    public String itemKey;

    public CartItemState(CloneStep productState, ItemTemplate group2) {
        this.productRef = productState;
        this.group = group2;
        // With template.flagU set, the price is the product's price1 when isPriceFromProduct
        // (productPrice if there is no product), otherwise productState.price. With flagU unset,
        // the template's altValue is used.
        if (productState.template.flagU) {
            if (productState.isPriceFromProduct) {
                Product product = productState.product;
                price = product != null ? product.price1 : productState.productPrice;
            } else {
                price = productState.price;
            }
        } else {
            price = productState.template.altValue;
        }
        basePrice = productState.quantity;
        priceFlag = productState.isDefault;
        priority = 999;
        // The active and pending values start as copies of price and basePrice, and selection
        // starts from the product's isDefault flag.
        activePrice = price;
        pendingPrice = basePrice;
        selected = priceFlag;
        sortOrder = 999;
        quantityStep = 0;
        uuid = UuidGenerator.generate();
        checked = false;
    }

    public final CartItemState copyState() throws CloneNotSupportedException {
        return (CartItemState) super.clone();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (CartItemState) super.clone();
    }

    /**
     * Stores the new pending value. A zero or negative value instead deselects the item and resets
     * pendingPrice to basePrice.
     */
    public final void applyPrice(Decimal decimal) {
        pendingPrice = decimal;
        if (decimal.isPositive()) {
            return;
        }
        selected = false;
        pendingPrice = basePrice;
    }

    public final void setQuantityStep(int i) {
        quantityStep = i;
    }

    /**
     * Sets the selection, then reapplies the product's quantity through applyPrice, which clears
     * selected again when that quantity is not positive. Siblings in group.delegate are deselected
     * only if this item is still selected and flagT is off. Those calls pass false, so they never
     * recurse further.
     */
    public final void selectExclusive(boolean z) {
        selected = z;
        applyPrice(productRef.quantity);
        if (selected && !group.template.flagT) {
            for (int i = 0; i < ((ArrayList) group.delegate).size(); i++) {
                CartItemState other = (CartItemState) ((ArrayList) group.delegate).get(i);
                if (other != this) {
                    other.selectExclusive(false);
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Uses the product id when no Product is attached.
        Product product = productRef.product;
        return product != null ? product.name : "ProductId = " + String.valueOf(productRef.productId);
    }
}
