package unnamed;

/**
 * One product a gastro-set element (TemplateSpec) offers: the row of its GastroSetProducts table.
 * apply() copies the step for a cloned element, so the copy points at that element.
 */
public final class CloneStep implements Cloneable {
    public int listOrdinal;
    public int productId;
    public Decimal price;
    public Decimal productPrice;
    public Decimal quantity;
    public boolean isDefault;
    public boolean isPriceFromProduct;
    public Product product;
    public TemplateSpec template;

    public final CloneStep apply(TemplateSpec parent) {
        CloneStep copy;
        try {
            copy = (CloneStep) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.template = parent;
        return copy;
    }
}
