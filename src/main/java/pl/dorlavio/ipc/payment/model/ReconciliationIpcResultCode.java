/*
 * Four reconciliation result codes; their ordinals follow this declaration order.
 */
package pl.dorlavio.ipc.payment.model;

public enum ReconciliationIpcResultCode {
    NO_TRANSACTIONS,
    SUCCESS_IN_BALANCE,
    SUCCESS_OUT_OF_BALANCE,
    FAILED
}
