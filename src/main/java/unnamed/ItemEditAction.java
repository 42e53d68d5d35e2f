package unnamed;

/** A step of the item edit dialog run later: confirm the quantity (confirm) or recalculate the amounts. */
public final class ItemEditAction {
    public final Object dialog;
    public final boolean confirm;

    public ItemEditAction(Object dialog, boolean confirm) {
        this.dialog = dialog;
        this.confirm = confirm;
    }
}
