package unnamed;

import java.util.ArrayList;

public final class CartItemState implements SelectableItem, Cloneable {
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
    public String displayName;

    public CartItemState(CloneStep productState, ItemTemplate group2) {
        this.productRef = productState;
        // Initial price: the pricing price when pricing is disabled. Otherwise price1 of a linked
        // product, the default price when no product is linked, or the state's own price.
        this.group = group2;
        if (productState.pricing.enabled) {
            if (productState.linked) {
                Product product = productState.product;
                price = product != null ? product.price1 : productState.defaultPrice;
            } else {
                price = productState.price;
            }
        } else {
            price = productState.pricing.price;
        }
        basePrice = productState.basePrice;
        priceFlag = productState.priceFlag;
        priority = 999;
        activePrice = price;
        pendingPrice = basePrice;
        selected = priceFlag;
        sortOrder = 999;
        quantityStep = 0;
        // Every new item gets a fresh uuid. Clones share it.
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
     * A price that is not positive deselects the item and resets the pending price to the base
     * price.
     */
    public final void applyPrice(Decimal decimal) {
        pendingPrice = decimal;
        if (decimal.isPositive()) {
            return;
        }
        selectExclusive(false);
        pendingPrice = basePrice;
    }

    public final void setQuantityStep(int i) {
        quantityStep = i;
    }

    public final void selectExclusive(boolean z) {
        selected = z;
        applyPrice(productRef.basePrice);
        // In a single-choice group, selecting this item deselects every other item.
        if (selected && !group.options.multipleChoice) {
            for (int i = 0; i < ((ArrayList) group.items).size(); i++) {
                CartItemState other = (CartItemState) ((ArrayList) group.items).get(i);
                if (other != this) {
                    other.selectExclusive(false);
                }
            }
        }
    }

    @Override
    public final String toString() {
        Product product = productRef.product;
        return product != null ? product.name : "ProductId = " + String.valueOf(productRef.productId);
    }
}
