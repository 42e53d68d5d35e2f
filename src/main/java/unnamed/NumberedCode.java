/*
 * Fourteen codes, gtu00 to gtu13, each carrying its two-digit code string.
 */
package unnamed;

public enum NumberedCode {
    gtu00(0, "00"),
    gtu01(1, "01"),
    gtu02(2, "02"),
    gtu03(3, "03"),
    gtu04(4, "04"),
    gtu05(5, "05"),
    gtu06(6, "06"),
    gtu07(7, "07"),
    gtu08(8, "08"),
    gtu09(9, "09"),
    gtu10(10, "10"),
    gtu11(11, "11"),
    gtu12(12, "12"),
    gtu13(13, "13");

    public final String code;

    /**
     * index is not stored; ordinal() gives the same value because the constants are declared in
     * index order.
     */
    NumberedCode(int index, String code) {
        this.code = code;
    }
}
