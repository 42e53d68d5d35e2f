package unnamed;

/** Fiscal printout data of a receipt; this app prints no fiscal receipts, so none is kept. */
public final class FiscalData {
}
