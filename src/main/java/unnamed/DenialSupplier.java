package unnamed;

import io.reactivex.rxjava3.functions.Supplier;

/** Supplies the refusal of PurchaseDialogHelper: reason 1 the receiving deadline, 2 the order deadline. */
public final class DenialSupplier implements Supplier<Object> {
    public final int reason;

    public DenialSupplier(int reason) {
        this.reason = reason;
    }

    @Override
    public final Object get() {
        return this.reason == 1 ? AccessDecision.RECEIVING_DEADLINE_PASSED : AccessDecision.ORDER_DEADLINE_PASSED;
    }
}
