/*
 * Six payment result codes; their ordinals follow this declaration order.
 */
package pl.dorlavio.ipc.payment.model;

public enum PaymentIpcResponseResultCode {
    SUCCESS,
    USER_CANCELLED,
    TIMEOUT,
    HOST_DECLINED,
    DECLINED,
    WRONG_DATA
}
