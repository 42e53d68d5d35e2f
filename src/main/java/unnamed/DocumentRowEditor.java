/*
 * Holds the input fields, labels and running totals for editing one document line of a product. It
 * also provides the discount arithmetic that turns a price into a discounted price. The
 * constructor only stores references and sets starting values; computing totals happens elsewhere.
 */
package unnamed;

import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

public final class DocumentRowEditor {

    public final DocumentContext owner;
    public final Product product;
    public final DocumentType documentType;
    public final AppCompatEditText quantityField;
    public final AppCompatEditText priceField;
    public final AppCompatEditText discountField;
    public final AppCompatTextView totalLabel;
    public final AppCompatTextView taxLabel;
    public final AppCompatTextView netLabel;
    public final AppCompatTextView grossLabel;
    public final TableRow discountRow;
    public final TableRow taxRow;

    /**
     * Running totals for the row; all three start at zero.
     */
    public Decimal amountTotal;
    public Decimal taxTotal;
    public Decimal grossTotal;
    /**
     * Both precisions start at 1 in the constructor.
     */
    public int pricePrecision;
    public int quantityPrecision;

    public DocumentRowEditor(DocumentContext owner, Product product, DocumentType documentType,
            AppCompatEditText quantityField, AppCompatEditText priceField, AppCompatEditText discountField,
            AppCompatTextView totalLabel, AppCompatTextView taxLabel, AppCompatTextView netLabel,
            AppCompatTextView grossLabel, TableRow discountRow, TableRow taxRow) {
        // Unused read; it only makes sure MoneyConstants is initialised.
        Decimal zero = MoneyConstants.ZERO;
        amountTotal = new Decimal(0);
        taxTotal = new Decimal(0);
        grossTotal = new Decimal(0);
        pricePrecision = 1;
        quantityPrecision = 1;
        this.owner = owner;
        this.product = product;
        this.documentType = documentType;
        this.quantityField = quantityField;
        this.priceField = priceField;
        this.discountField = discountField;
        this.totalLabel = totalLabel;
        this.taxLabel = taxLabel;
        this.netLabel = netLabel;
        this.grossLabel = grossLabel;
        this.discountRow = discountRow;
        this.taxRow = taxRow;
    }

    /**
     * Scales price by (100 - discount) / 100, with the factor computed to 4 decimal places, then
     * passes the product through roundSignificant(2). A discount of 15 gives a factor of 0.8500,
     * so a price of 20 becomes 17.0000 before rounding. A null discount returns price unchanged.
     */
    public static Decimal applyDiscount(Decimal price, Decimal discount) {
        if (discount != null) {
            Decimal zero = MoneyConstants.ZERO;
            Decimal factor = new Decimal(BigDecimal.valueOf(100L).subtract(discount.toBigDecimal()))
                    .divide(new Decimal(100), 4, 5);
            price = new Decimal(BigDecimal.ZERO
                    .add(price.toBigDecimal())
                    .multiply(factor.toBigDecimal())).roundSignificant(2);
        }
        return price;
    }
}
