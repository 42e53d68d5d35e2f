package unnamed;

/**
 * Kind of a customer record, with the Customer column that marks it (SqlFilter code 22).
 */
public enum CustomerFlag {
    SUPPLIER("IsSupplier"),
    RECIPIENT("IsCustomer"),
    PRODUCER("IsManufacturer"),
    SHOP("IsShop"),
    REGULAR("IsRetailCustomer");

    public final String columnName;

    CustomerFlag(String columnName) {
        this.columnName = columnName;
    }
}
