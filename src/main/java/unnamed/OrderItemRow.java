/*
 * Builds one immutable item row from a ValueMap by reading named columns through MultiRoleHandler.
 * Integer, decimal and string readers fill the kept fields. Any reader exception stops
 * construction.
 */
package unnamed;

import java.util.ArrayList;

public final class OrderItemRow {

	/**
	 * Each final field is filled from the column key read beside it, for example towId from TOWID
	 * and uuid from UUID.
	 */
	public final int towId;
	public final int order;
	/**
	 * The plus and minus quantities are kept as separate Decimal values rather than as one net
	 * amount.
	 */
	public final Decimal plusQuantity;
	public final Decimal minusQuantity;
	public final Decimal discountPercent;
	public final Decimal priceBeforeDiscount;
	public final Decimal priceAfterDiscount;
	public final int method;
	public final String uuid;

	/**
	 * Starts empty; the constructor never adds to it.
	 */
	public ArrayList items = new ArrayList();

	public OrderItemRow(MultiRoleHandler handler, ValueMap values) throws Exception {
		this.towId     = MultiRoleHandler.readIntegerField(handler, "TOWID", values);
		this.order     = MultiRoleHandler.readIntegerField(handler, "KOLEJNOSC", values);
		MultiRoleHandler.readIntegerField(handler, "NRPOZYCJI", values);
		this.plusQuantity   = MultiRoleHandler.readBigDecimalField(handler, "ILOSCPLUS", values);
		this.minusQuantity  = MultiRoleHandler.readBigDecimalField(handler, "ILOSCMINUS", values);
		this.discountPercent = MultiRoleHandler.readBigDecimalField(handler, "RABATPROC", values);
		MultiRoleHandler.readBigDecimalField(handler, "CENADET", values);
		MultiRoleHandler.readBigDecimalField(handler, "CENAMAG", values);
		this.priceBeforeDiscount = MultiRoleHandler.readBigDecimalField(handler, "CENAPRZEDRAB", values);
		this.priceAfterDiscount = MultiRoleHandler.readBigDecimalField(handler, "CENAPORAB", values);
		MultiRoleHandler.readBigDecimalField(handler, "CENADOMYSLNA", values);
		MultiRoleHandler.readBigDecimalField(handler, "WARTOSC", values);
		this.method     = MultiRoleHandler.readIntegerField(handler, "METODA", values);
		MultiRoleHandler.readIntegerField(handler, "STAWKA", values);
		MultiRoleHandler.readIntegerField(handler, "TYPPOZ", values);
		MultiRoleHandler.readIntegerField(handler, "TYPTOWARU", values);
		MultiRoleHandler.readBigDecimalField(handler, "ILEWZGRZEWCE", values);
		MultiRoleHandler.readIntegerField(handler, "POZIOMCEN", values);
		this.uuid = MultiRoleHandler.readStringField(handler, "UUID", values);
	}
}
