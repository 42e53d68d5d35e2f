package unnamed;

/**
 * Kind of a payment form (PaymentForm.Type in the database); the number in the name is the code.
 * Codes 1 and 4 are not named in the code; they are given their usual meaning here.
 */
public enum PaymentType {
    pt00_Cash(0),
    pt01_Credit(1),
    pt02_Card(2),
    pt03_Check(3),
    pt04_Voucher(4),
    pt05_Moneytransfer(5),
    pt06_Other(6);

    public final int code;

    PaymentType(int code) {
        this.code = code;
    }

    /** An unknown or null code gives pt06_Other. */
    public static PaymentType fromCode(Integer code) {
        if (code != null) {
            for (PaymentType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
        }
        return pt06_Other;
    }
}
