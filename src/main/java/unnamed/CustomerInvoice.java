/*
 * Builds an invoice from a database row. It keeps the document number, the date, the amount due,
 * and a payment due date equal to the document date plus the row's payment-term days.
 */
package unnamed;

import java.math.BigDecimal;

public final class CustomerInvoice {
    public final Decimal amountDue;
    public final String number;
    public final CalendarDate data;
    public final CalendarDate paymentPlan;

    public CustomerInvoice(ValueMap dbRow) {
        // Calling getClass on a value throws if the column yields null, so these columns must be
        // present even though their values are not kept.
        dbRow.getInteger("DokId").getClass();
        this.number = dbRow.getString("NrDok");
        CalendarDate date = DateConverter.toCalendarDate(dbRow.getDate("Data"));
        this.data = date;
        CalendarDate copy = date.copy();
        // The due date is the document date moved by the term. For example, Data on the 1st with
        // TerminPlat 14 gives the 15th.
        copy.addDays(dbRow.getInteger("TerminPlat"));
        this.paymentPlan = copy;
        BigDecimal decimal = dbRow.getDecimal("DoZaplaty");
        Decimal money = MoneyConstants.ZERO;
        this.amountDue = new Decimal(decimal);
        dbRow.getDecimal("Zaplacono").add(BigDecimal.ZERO);
        PaymentType.fromCode(dbRow.getInteger("FormaPlat"));
        dbRow.getInteger("MagId").getClass();
        dbRow.getInteger("KontrId").getClass();
        dbRow.getInteger("TypDok").getClass();
        dbRow.getString("BlokadaDok");
    }
}
