package unnamed;

/** Told when a list starts (true) and stops (false) loading its rows. */
public interface ViewDataHolder {
    void setLoading(boolean loading);
}
