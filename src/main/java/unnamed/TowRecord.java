/*
 * Builds one record from a ValueMap: the integer TowId, the StanMag decimal as the standard
 * amount, and the CenaMag decimal as the price only when that field is present.
 */
package unnamed;

import java.math.BigDecimal;

public final class TowRecord {
    public final int towId;
    public final Decimal standardAmount;
    public final Decimal priceAmount;

    public TowRecord(ValueMap valueMap) {
        this.towId = valueMap.getInteger("TowId");
        BigDecimal standard = valueMap.getDecimal("StanMag");
        Decimal defaultAmount = MoneyConstants.ZERO;
        this.standardAmount = new Decimal(standard);
        // The key is upper-cased before the presence check; when CenaMag is absent, priceAmount is
        // null rather than zero.
        if(valueMap.fields.containsKey("CenaMag".toUpperCase())) {
            this.priceAmount = new Decimal(valueMap.getDecimal("CenaMag"));
            return;
        }
        this.priceAmount = null;
    }
}
