package unnamed;

/**
 * One named parameter of an SQL statement (:name). Type codes (ColumnValueFactory): 1 timestamp,
 * 2 decimal, 3 integer, 4 string.
 */
public final class ColumnValue {
    public String name;
    public int type;
    public Object value;
    public boolean isNull;

    public final void setNull() {
        this.isNull = true;
    }
}
