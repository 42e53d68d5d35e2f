package unnamed;

import java.util.ArrayList;

/** One line of an imported document, products named by their external id. */
public final class ImportedItem {
    public int productId;
    public String uuid;
    public int lineNumber;
    public int inputMethod = -1;
    public Unit unit = Unit.BASE;
    public Decimal amount = MoneyConstants.ZERO;
    public Decimal netPrice = MoneyConstants.ZERO;
    public Decimal grossPrice = MoneyConstants.ZERO;
    public Decimal discount = MoneyConstants.ZERO;
    /** ImportedComment entries. */
    public final ArrayList comments = new ArrayList();

    /** The unit the amount is given in: the product's own unit, or thousandths of it. */
    public static final class Unit {
        public static final Unit BASE = new Unit(0);
        public static final Unit THOUSANDTHS = new Unit(3);

        public final int scale;

        public Unit(int scale) {
            this.scale = scale;
        }

        public Decimal toQuantity(Decimal amount) {
            return scale == 0 ? amount : amount.movePoint(-scale);
        }
    }
}
