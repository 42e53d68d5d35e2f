package unnamed;

/**
 * Whether a product may be put on a document of the chosen type (PurchaseDialogHelper): a product
 * that is being withdrawn (closure status 3) is refused once its receiving deadline (deliveries)
 * or order deadline (orders) has passed.
 */
public enum AccessDecision {
    ALLOW,
    RECEIVING_DEADLINE_PASSED,
    ORDER_DEADLINE_PASSED
}
