package unnamed;

/**
 * One status entry of an {@link OrderItem}: the status number asked for (e.g. 2 list prices,
 * 4 external price, 142 description) and the value the server returned or the app sends.
 */
public final class ItemStatus {
    public final int status;
    public String value;

    public ItemStatus(int status, String value) {
        this.status = status;
        this.value = value;
    }
}
