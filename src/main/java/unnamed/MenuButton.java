package unnamed;

/**
 * Buttons of the main menu and of the menu editor. The adapters and the picker dialog switch on
 * the ordinal, so the order of the constants is fixed: the top-level entries, the submenu groups,
 * then for each document type its group, "new" and "browse" entries. code is the value stored in
 * the "CustomMenuButtons" preference.
 */
public enum MenuButton {
    ADD_BUTTON(0),
    CATALOGUER(1),
    DOCUMENTS(2),
    COMPLEMENT(3),
    PRICE_CHECKER(4),
    SETTINGS(5),
    EXIT(6),
    SUPPLIERS(7),
    RECIPIENT(8),
    PRODUCTS(9),
    COMPLEMENT_IMPORT(10),
    COMPLEMENT_BROWSE(11),
    DOC_INVENT(12),
    DOC_INVENT_NEW(13),
    DOC_INVENT_BROWSE(14),
    DOC_LOCATION(15),
    DOC_LOCATION_NEW(16),
    DOC_LOCATION_BROWSE(17),
    DOC_PZ(18),
    DOC_PZ_NEW(19),
    DOC_PZ_BROWSE(20),
    DOC_ZD(21),
    DOC_ZD_NEW(22),
    DOC_ZD_BROWSE(23),
    DOC_WZ(24),
    DOC_WZ_NEW(25),
    DOC_WZ_BROWSE(26),
    DOC_ORDER_FROM_CUSTOMER(27),
    DOC_ORDER_FROM_CUSTOMER_NEW(28),
    DOC_ORDER_FROM_CUSTOMER_BROWSE(29),
    DOC_PW(30),
    DOC_PW_NEW(31),
    DOC_PW_BROWSE(32),
    DOC_MM(33),
    DOC_MM_NEW(34),
    DOC_MM_BROWSE(35),
    DOC_MW(36),
    DOC_MW_NEW(37),
    DOC_MW_BROWSE(38),
    DOC_RETURN_TO_SUPPLIER(39),
    DOC_RETURN_TO_SUPPLIER_NEW(40),
    DOC_RETURN_TO_SUPPLIER_BROWSE(41),
    DOC_RETURN_FROM_CUSTOMER(42),
    DOC_RETURN_FROM_CUSTOMER_NEW(43),
    DOC_RETURN_FROM_CUSTOMER_BROWSE(44),
    COLLECTIVE_COMPLEMENT_NEW(45),
    DOC_RW(46),
    DOC_RW_NEW(47),
    DOC_RW_BROWSE(48),
    CHECK_CUSTOMER(49);

    public final int code;

    MenuButton(int code) {
        this.code = code;
    }
}
