package unnamed;

/** Told which store was picked in a store list. */
public interface StoreListener {
    void onStoreSelected(StoreInfo store);
}
