/*
 * Filter options, each bound to a label that toString returns. Labels are stored lowercased, so
 * FROM_DATE_TO_TODAY yields "fromdatetotoday", and the two ID options keep their trailing colon.
 */
package unnamed;

public enum ViewFilter {
	ACTIVE("active"),
	INACTIVE("inactive"),
	ALL("all"),
	YESTERDAY("yesterday"),
	TODAY("today"),
	DAYS("days"),
	FROM_DATE_TO_TODAY("fromDateToToday"),
	FROM_DATE_TO_DATE("fromDateToDate"),
	WITHOUT("without"),
	WAITING("waiting"),
	REJECTED("rejected"),
	CONFIRMED("confirmed"),
	IN_PROGRESS("inProgress"),
	PARTIALLY_REALIZED("partiallyRealized"),
	REALIZED("realized"),
	PREPARE("prepare"),
	CUSTOMER_ID("customerId:"),
	PRODUCT_ID("productId:");

	public final String label;

	private ViewFilter(String label) {
		this.label = label.toLowerCase();
	}

	public final String toString() {
		return label;
	}
}
