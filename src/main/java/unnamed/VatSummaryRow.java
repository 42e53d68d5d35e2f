/*
 * Holds one VAT-rate line of a document's tax summary. The net, VAT and gross amounts start at
 * zero and callers fill them in. toColumnValues turns the row into seven named column values with
 * Type fixed at 0. compareTo orders rows by the numeric rate.
 */
package unnamed;

import java.util.ArrayList;

public final class VatSummaryRow implements Comparable {
	public final Document document;
	public final ProductValue vatRate;
	public Decimal netto;
	public Decimal vat;
	public Decimal brutto;

	public VatSummaryRow(Document document, ProductValue vatRate) {
		Decimal zero = MoneyConstants.ZERO;
		netto = zero;
		vat = zero;
		brutto = zero;
		this.document = document;
		this.vatRate = vatRate;
	}

	public final ArrayList toColumnValues() {
		ArrayList values = new ArrayList();
		Document document = this.document;
		values.add(ColumnValueFactory.createIntegerValue(document.receiptId, "ReceiptId"));
		values.add(ColumnValueFactory.createIntegerValue(document.posId, "PosId"));
		values.add(ColumnValueFactory.createIntegerValue(vatRate.getCode(), "VatRate"));
		values.add(ColumnValueFactory.createIntegerValue(0, "Type"));
		values.add(ColumnValueFactory.createObjectValue("Netto", netto));
		values.add(ColumnValueFactory.createObjectValue("Vat", vat));
		values.add(ColumnValueFactory.createObjectValue("Brutto", brutto));
		return values;
	}

	@Override
	public final String toString() {
		// The amounts appear in the order net/VAT/gross, each formatted with the pattern "0.00".
		return vatRate.toString() + " = " + netto.format("0.00") + "/" + vat.format("0.00") + "/" + brutto.format("0.00");
	}

	@Override
	public final int compareTo(Object other) {
		ProductValue otherRate = ((VatSummaryRow) other).vatRate;
		// Rows are ordered by getRate, not by getCode, and two rows with the same rate compare as
		// equal.
		return this.vatRate.getRate().compareTo(otherRate.getRate());
	}
}
